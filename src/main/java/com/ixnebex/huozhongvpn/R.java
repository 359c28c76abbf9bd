package com.ixnebex.huozhongvpn;

public final class R {
    private R() {}

    public static final class color {
        public static int splash_background_dark = 2131034193;
        public static int splash_background_light = 2131034194;

        private color() {}
    }

    public static final class drawable {
        public static int android_logo = 2131165264;
        public static int ic_launcher_background = 2131165281;
        public static int ic_launcher_foreground = 2131165282;
        public static int share_qr = 2131165297;
        public static int splash_background = 2131165298;
        public static int transparent_icon = 2131165302;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_round = 2131492865;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131558428;

        private string() {}
    }

    public static final class style {
        public static int SplashTheme = 2131624135;
        public static int SplashTheme_Dark = 2131624136;
        public static int SplashTheme_Light = 2131624137;

        private style() {}
    }

    public static final class xml {
        public static int file_paths = 2131755008;
        public static int network_security_config = 2131755009;

        private xml() {}
    }
}
