package com.veltato.bike.connection;

public final class R {

    private R() {
    }

    public static final class string {
        public static int service_status_connected = 2131952795;
        public static int service_status_connecting = 2131952796;
        public static int service_status_connection_error = 2131952797;
        public static int service_status_disconnection = 2131952798;
        public static int service_status_discovery_empty = 2131952799;
        public static int service_status_title = 2131952800;
        public static int service_status_vehicle_found = 2131952801;
        public static int service_status_waiting = 2131952802;

        private string() {
        }
    }

    public static final class raw {
        public static int aprilia_rs_660 = 2131886100;
        public static int aprilia_rsv4 = 2131886101;
        public static int beverly_350 = 2131886104;
        public static int medley_rev6 = 2131886603;
        public static int motoguzzi_v85 = 2131886604;
        public static int motoguzzi_v85_old = 2131886605;
        public static int mp3_300e5 = 2131886606;
        public static int v100_stelvio = 2131886616;
        public static int v7 = 2131886617;
        public static int vespa_elettrica = 2131886620;
        public static int vespa_gts_125_supertech = 2131886621;
        public static int vespa_gts_300 = 2131886622;
        public static int vespa_gts_300_supertech = 2131886623;
        public static int vespa_primavera = 2131886624;

        private raw() {
        }
    }
}
