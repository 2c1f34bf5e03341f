package de.Cysalor.Hockey.HockeyApp;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int article_title2=0x7f050009;
        public static final int articlecolor2=0x7f050008;
        public static final int black2=0x7f050003;
        public static final int blue2=0x7f050005;
        public static final int blueback2=0x7f050007;
        public static final int colors=0x7f05000a;
        public static final int date_color2=0x7f050002;
        public static final int gold2=0x7f050006;
        public static final int gray2=0x7f050004;
        public static final int orange2=0x7f050000;
        public static final int transparent2=0x7f050001;
    }
    public static final class drawable {
        public static final int empty=0x7f020000;
        public static final int favoriten=0x7f020001;
        public static final int favortienchange=0x7f020002;
        public static final int ic_action_search=0x7f020003;
        public static final int icon=0x7f020004;
        public static final int info=0x7f020005;
        public static final int my=0x7f020006;
        public static final int navigation=0x7f020007;
        public static final int refresh=0x7f020008;
        public static final int spielplan=0x7f020009;
        public static final int startscreen=0x7f02000a;
        public static final int startscreen_rabente=0x7f02000b;
        public static final int tabellen=0x7f02000c;
    }
    public static final class id {
        public static final int menu_settings=0x7f080000;
    }
    public static final class layout {
        public static final int activity_vereinsspieltag=0x7f030000;
    }
    public static final class menu {
        public static final int activity_vereinsspieltag=0x7f070000;
    }
    public static final class raw {
        public static final int einteilung=0x7f040000;
        public static final int struktur=0x7f040001;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
        public static final int hello_world=0x7f060002;
        public static final int menu_settings=0x7f060003;
        public static final int title_activity_einteilung2=0x7f060004;
        public static final int title_activity_spiel=0x7f060007;
        public static final int title_activity_spieltag=0x7f060006;
        public static final int title_activity_struktur=0x7f060009;
        public static final int title_activity_vereine=0x7f060008;
        public static final int title_activity_vereinsspiele=0x7f060005;
        public static final int title_activity_vereinsspieltag=0x7f06000a;
    }
}
