package androidx.compose.foundation;

public final class R {
    private R() {
    }

    public static final class id {
        public static int compose_prefetch_scheduler = 2131230792;

        private id() {
        }
    }

    public static final class string {
        public static int autofill = 2131558429;
        public static int tooltip_description = 2131558525;
        public static int tooltip_label = 2131558526;

        private string() {
        }
    }
}
