/*
 * Runs MainActivity under Robolectric against a local HTTP server and checks the screen, the
 * buttons and the dialogs. Before each test, serveFeed starts the server on a free loopback port
 * with three paths and points the system property wordsofhope.url, which XMLfunctions.getXML reads
 * on each call, at the real feed; stopFeed shuts the server down. start() builds the activity and
 * runs the main looper until the loading dialog closes, so each check sees the screen after the
 * feed's result has been posted.
 */
package com.velvetix.wordsofhope;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** MainActivity as the launcher starts it, against the stand-in feed stubs/quotes.xml on loopback. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The whole feed text, kept so that item() output can be searched in it as a substring.
	 */
	private String feed;
	private HttpServer server;

	@Before
	public void serveFeed() throws Exception {
		feed = new String(Files.readAllBytes(Paths.get("stubs/quotes.xml")), "UTF-8");
		// Port 0 lets the system pick a free port, which feedAt later reads back through
		// getAddress.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		serve("/quotes.xml", feed);
		// Its elements are never closed, so parsing fails; none.xml parses but holds no QuoteItem.
		serve("/bad.xml", "<Quotes><QuoteItem>");
		serve("/none.xml", "<Quotes/>");
		server.start();
		// This default comes after start() so the port is known; a test can call feedAt again
		// before start() to point the app elsewhere.
		feedAt("/quotes.xml");
	}

	@After
	public void stopFeed() {
		server.stop(0);
	}

	/** Any other path gets the server's 404. */
	private void serve(String path, String body) {
		server.createContext(path, exchange -> {
			// A length of 0 sends a chunked body of any length, which close() then ends.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(body.getBytes("UTF-8"));
			exchange.close();
		});
	}

	private void feedAt(String path) {
		System.setProperty("wordsofhope.url", "http://localhost:" + server.getAddress().getPort() + path);
	}

	/** Starts MainActivity and runs the main looper until the feed's thread has ended. */
	private MainActivity start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("loading quotes...", shadowOf(loading).getMessage());
		// At most 500 rounds of 10 ms, about five seconds; if the dialog still shows after that,
		// the caller's asserts decide the outcome.
		for (int i = 0; loading.isShowing() && i < 500; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The three fields on screen as one QuoteItem of the feed writes them. */
	private static String item(MainActivity activity) {
		// No closing citation tag is added. Text A, B, C on screen gives
		// "<quotation>A</quotation>\n<attribution>B</attribution>\n<citation>C", which the feed
		// must hold with exactly these newlines and no indentation.
		return "<quotation>" + text(activity, R.id.quotation) + "</quotation>\n<attribution>"
				+ text(activity, R.id.attribution) + "</attribution>\n<citation>" + text(activity, R.id.citation);
	}

	@Test
	public void startOnlineShowsOneQuoteItemOfTheFeed() throws Exception {
		MainActivity activity = start();
		assertTrue(feed.contains(item(activity)));
		for (int id : new int[] {R.id.newQuote, R.id.share, R.id.info}) {
			assertTrue(activity.findViewById(id).isShown());
		}
	}

	@Test
	public void newQuoteShowsAQuoteItemOfTheFeed() throws Exception {
		MainActivity activity = start();
		((TextView) activity.findViewById(R.id.quotation)).setText("");
		activity.findViewById(R.id.newQuote).performClick();
		assertTrue(feed.contains(item(activity)));
	}

	@Test
	public void shareSendsTheQuoteOnScreen() throws Exception {
		MainActivity activity = start();
		activity.findViewById(R.id.share).performClick();
		// The started intent is the chooser, which carries the send intent under EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("Share quote...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Words of Hope", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// For example, A, B, C on screen must be shared as "A - B, C".
		assertEquals(text(activity, R.id.quotation) + " - " + text(activity, R.id.attribution) + ", "
				+ text(activity, R.id.citation), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void infoOpensTheFlipsidePage() throws Exception {
		MainActivity activity = start();
		activity.findViewById(R.id.info).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("flipside", intent.getStringExtra("Value1"));
		// A non-null result shows that the manifest declares an activity for this intent.
		assertNotNull(activity.getPackageManager().resolveActivity(intent, 0));
		WebViewActivity info = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("file:///android_asset/flipside.html",
				shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadedUrl());
		// open throws if flipside.html is missing from the assets; close releases the stream.
		info.getAssets().open("flipside.html").close();
	}

	@Test
	public void startOfflineShowsTheAlertAndLoadsNothing() {
		// With no active network info, the app sees itself as offline.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// assertSame shows that no other dialog, such as the loading one, opened after the alert.
		assertSame(alert, ShadowDialog.getLatestDialog());
		assertTrue(shadowOf(alert).getMessage().toString()
				.startsWith("This application needs an active network connection to run."));
		assertEquals("Ok", alert.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
	}

	@Test
	public void feedThatCannotBeReadLeavesTheScreenAsItWas() throws Exception {
		// the server's 404, XML that doesn't parse, a feed with no QuoteItem
		for (String path : new String[] {"/missing.xml", "/bad.xml", "/none.xml"}) {
			// Each path gets a fresh activity, and the path is used as the assert message to name
			// the failing case.
			feedAt(path);
			MainActivity activity = start();
			activity.findViewById(R.id.newQuote).performClick();
			// The joined text is empty only if both fields are empty.
			assertEquals(path, "", text(activity, R.id.quotation) + text(activity, R.id.citation));
		}
	}
}
