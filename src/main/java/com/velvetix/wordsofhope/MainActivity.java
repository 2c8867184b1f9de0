/*
 * On creation the activity checks connectivity. If the device is online, it shows a progress
 * dialog, loads an XML quote document on a background thread, and then posts to a handler that
 * picks a random QuoteItem and fills three text views. The refresh button repeats the random pick
 * from the cached node list. The share button sends the current quote as plain text through a
 * chooser, and the info button opens another activity. If the device is offline, only an alert is
 * shown and no button listeners are set. The fields doc, nodes and the three strings carry state
 * between these steps.
 */
package com.velvetix.wordsofhope;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MainActivity extends Activity {
	
	/**
	 * Written by the loader thread and read by the handler; it stays null if loading fails.
	 */
	private Document doc;
	/**
	 * Set only inside the handler, so the refresh button does nothing until the first load has
	 * been handled.
	 */
	private NodeList nodes;
	
	private String quotation;
	private String attribution;
	private String citation;
	
	private ProgressDialog progDailog;
	
	 /**
	  * A Handler built without a Looper binds to the constructing thread, here the main thread, so
	  * handleMessage may update views.
	  */
	 private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Any failure here is shown in a toast and leaves the text views unchanged. A null doc (the
			// load failed) or a list with no QuoteItem, where nextInt(0) throws, both end up here.
			try{
			nodes = doc.getElementsByTagName("QuoteItem");
			
			long tim = System.currentTimeMillis();
			Random random = new Random(tim);
			// The result is an index from 0 to length minus 1; for example, 20 items give 0 to 19.
			int rnd = random.nextInt(nodes.getLength());
			
			Element e = (Element)nodes.item(rnd);
			
			quotation = XMLfunctions.getValue(e, "quotation");
			TextView textView1 = (TextView) findViewById(R.id.quotation);
			textView1.setText(quotation);
			
			attribution = XMLfunctions.getValue(e, "attribution");
			TextView textView2 = (TextView) findViewById(R.id.attribution);
			textView2.setText(attribution);
			
			citation = XMLfunctions.getValue(e, "citation");
			TextView textView3 = (TextView) findViewById(R.id.citation);
			textView3.setText(citation);
			} catch (Exception e) {
				Toast.makeText(MainActivity.this, "Could not load quotes.", Toast.LENGTH_SHORT).show();
			}
		}
	 };
	    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState){	
        super.onCreate(savedInstanceState);
              
        setContentView(R.layout.main);
    
        if (isOnline()){
	        startThread();
	        
	        ImageButton newQuote = (ImageButton) findViewById(R.id.newQuote);
			newQuote.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
						// quotes not loaded (yet)
						if (nodes == null || nodes.getLength() == 0) {
							return;
						}
						
						long tim = System.currentTimeMillis();
						Random random = new Random(tim);
						// The guard above means nextInt never gets 0, which would throw
						// IllegalArgumentException.
						int rnd = random.nextInt(nodes.getLength());
						
						Element e = (Element)nodes.item(rnd);
						
						quotation = XMLfunctions.getValue(e, "quotation");
						TextView textView1 = (TextView) findViewById(R.id.quotation);
						textView1.setText(quotation);
						
						attribution = XMLfunctions.getValue(e, "attribution");
						TextView textView2 = (TextView) findViewById(R.id.attribution);
						textView2.setText(attribution);
						
						citation = XMLfunctions.getValue(e, "citation");
						TextView textView3 = (TextView) findViewById(R.id.citation);
						textView3.setText(citation);
					
				}
			});//newQuote.setOnClickListener
	    	
	        ImageButton shareButton = (ImageButton) findViewById(R.id.share);
	        shareButton.setOnClickListener(new View.OnClickListener() {				
				public void onClick(View v) {					
					// The quotation stays null until a quote has been displayed, so sharing before
					// that is ignored.
					if (quotation == null) {
						return;
					}
					final Intent i = new Intent(android.content.Intent.ACTION_SEND);

					i.setType("text/plain");
					i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Words of Hope");
					// For example, quotation Q, attribution A and citation C give the text "Q - A,
					// C".
					i.putExtra(android.content.Intent.EXTRA_TEXT, quotation + " - "+ attribution + ", " + citation);
					
					try{
						startActivity(Intent.createChooser(i, "Share quote..."));
					}
					catch (ActivityNotFoundException e) {
						Toast.makeText(MainActivity.this, "There are no email clients installed.", 
								Toast.LENGTH_SHORT).show();						
					}
				}
			}); //end share button setOnClickListener
	
	        ImageButton infoButton = (ImageButton) findViewById(R.id.info);
	        infoButton.setOnClickListener(new View.OnClickListener() {				
				public void onClick(View v) {
					Intent myIntent = new Intent();
					// The target activity is named explicitly by package and class name, and the
					// key Value1 carries the string flipside.
					myIntent.setClassName("com.velvetix.wordsofhope", "com.velvetix.wordsofhope.WebViewActivity");
					myIntent.putExtra("Value1", "flipside");
		            startActivity(myIntent);
				}
			}); //end Info button setOnClickListener
			} 
        else {
        	AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        	alertbox.setMessage("This application needs an active network connection to run. Please connect to a network in order to continue.");
        	// The listener is empty because AlertDialog buttons dismiss the dialog on click by
        	// default.
        	alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
        		
        		public void onClick(DialogInterface arg0, int arg1) {
        			
        		}
        	});
        	alertbox.show();
        }
    }//OnCreate
    
    //Starting the thread
    public void startThread(){
    	// The dialog is indeterminate and is shown before the thread starts, so it covers the
    	// whole load.
    	progDailog = ProgressDialog.show(MainActivity.this,"Words of Hope", "loading quotes...", true);
		 new Thread(){
    	public void run(){  
    		// Any failure is swallowed here, which leaves doc as it was; the handler then reports
    		// the failure with a toast.
    		try{   
    			String xml = XMLfunctions.getXML();
    			doc = XMLfunctions.XMLfromString(xml);
    		}catch(Exception e){
    			
    		}
    		// The message is sent whether or not loading succeeded, so the handler always runs
    		// once per load.
    		handler.sendEmptyMessage(0);
    		// Dismissal follows the send, so the dialog closes on both success and failure.
    		progDailog.dismiss();
    	}
    }.start();    
    }//end startThread()
    
    //checking for internet connectivity
    public boolean isOnline() {
        ConnectivityManager cm =
            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}//end MainActivity
