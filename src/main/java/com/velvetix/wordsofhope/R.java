package com.velvetix.wordsofhope;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int info_up=0x7f020002;
        public static final int refresh_up=0x7f020003;
        public static final int share_up=0x7f020004;
    }
    public static final class id {
        public static final int ScrollView01=0x7f050005;
        public static final int adView=0x7f050010;
        public static final int attribution=0x7f050008;
        public static final int citation=0x7f05000a;
        public static final int emptyText=0x7f050003;
        public static final int info=0x7f05000f;
        public static final int linearLayout1=0x7f05000c;
        public static final int newQuote=0x7f05000d;
        public static final int quotation=0x7f050006;
        public static final int relativeLayout1=0x7f050000;
        public static final int share=0x7f05000e;
        public static final int tableLayout1=0x7f050001;
        public static final int tableRow1=0x7f050002;
        public static final int tableRow2=0x7f050004;
        public static final int tableRow3=0x7f050007;
        public static final int tableRow4=0x7f050009;
        public static final int tableRow5=0x7f05000b;
        public static final int webview=0x7f050011;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int webview=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
