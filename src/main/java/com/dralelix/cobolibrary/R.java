package com.dralelix.cobolibrary;

public final class R {
    public static final class string {
        public static int app_name = 2131951701;

        private string() {
        }
    }

    private R() {
    }
}
