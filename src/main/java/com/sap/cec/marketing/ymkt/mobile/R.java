package com.sap.cec.marketing.ymkt.mobile;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int ambientEnabled = 2130968631;
        public static int buttonSize = 2130968735;
        public static int cameraBearing = 2130968745;
        public static int cameraMaxZoomPreference = 2130968765;
        public static int cameraMinZoomPreference = 2130968766;
        public static int cameraTargetLat = 2130968787;
        public static int cameraTargetLng = 2130968788;
        public static int cameraTilt = 2130968789;
        public static int cameraZoom = 2130968805;
        public static int circleCrop = 2130968862;
        public static int colorScheme = 2130968939;
        public static int imageAspectRatio = 2130969304;
        public static int imageAspectRatioAdjust = 2130969305;
        public static int latLngBoundsNorthEastLatitude = 2130969377;
        public static int latLngBoundsNorthEastLongitude = 2130969378;
        public static int latLngBoundsSouthWestLatitude = 2130969379;
        public static int latLngBoundsSouthWestLongitude = 2130969380;
        public static int liteMode = 2130969479;
        public static int mapType = 2130969485;
        public static int scopeUris = 2130969726;
        public static int uiCompass = 2130970054;
        public static int uiMapToolbar = 2130970055;
        public static int uiRotateGestures = 2130970056;
        public static int uiScrollGestures = 2130970057;
        public static int uiTiltGestures = 2130970059;
        public static int uiZoomControls = 2130970060;
        public static int uiZoomGestures = 2130970061;
        public static int useViewLifecycle = 2130970068;
        public static int zOrderOnTop = 2130970108;

        private attr() {
        }
    }

    public static final class color {
        public static int common_google_signin_btn_text_dark = 2131099755;
        public static int common_google_signin_btn_text_dark_default = 2131099756;
        public static int common_google_signin_btn_text_dark_disabled = 2131099757;
        public static int common_google_signin_btn_text_dark_focused = 2131099758;
        public static int common_google_signin_btn_text_dark_pressed = 2131099759;
        public static int common_google_signin_btn_text_light = 2131099760;
        public static int common_google_signin_btn_text_light_default = 2131099761;
        public static int common_google_signin_btn_text_light_disabled = 2131099762;
        public static int common_google_signin_btn_text_light_focused = 2131099763;
        public static int common_google_signin_btn_text_light_pressed = 2131099764;

        private color() {
        }
    }

    public static final class drawable {
        public static int common_full_open_on_phone = 2131230964;
        public static int common_google_signin_btn_icon_dark = 2131230965;
        public static int common_google_signin_btn_icon_dark_focused = 2131230966;
        public static int common_google_signin_btn_icon_dark_normal = 2131230967;
        public static int common_google_signin_btn_icon_light = 2131230970;
        public static int common_google_signin_btn_icon_light_focused = 2131230971;
        public static int common_google_signin_btn_icon_light_normal = 2131230972;
        public static int common_google_signin_btn_text_dark = 2131230974;
        public static int common_google_signin_btn_text_dark_focused = 2131230975;
        public static int common_google_signin_btn_text_dark_normal = 2131230976;
        public static int common_google_signin_btn_text_light = 2131230979;
        public static int common_google_signin_btn_text_light_focused = 2131230980;
        public static int common_google_signin_btn_text_light_normal = 2131230981;

        private drawable() {
        }
    }

    public static final class id {
        public static int adjust_height = 2131361880;
        public static int adjust_width = 2131361881;
        public static int auto = 2131361898;
        public static int button = 2131361965;
        public static int center = 2131361986;
        public static int dark = 2131362065;
        public static int hybrid = 2131362259;
        public static int icon_only = 2131362265;
        public static int light = 2131362375;
        public static int match_parent = 2131362427;
        public static int none = 2131362539;
        public static int normal = 2131362540;
        public static int progressBar = 2131362594;
        public static int radio = 2131362608;
        public static int satellite = 2131362668;
        public static int slide = 2131362800;
        public static int standard = 2131362824;
        public static int terrain = 2131362874;
        public static int text = 2131362875;
        public static int text2 = 2131362876;
        public static int toolbar = 2131362915;
        public static int wide = 2131363165;
        public static int wrap_content = 2131363197;

        private id() {
        }
    }

    public static final class integer {
        public static int google_play_services_version = 2131427339;

        private integer() {
        }
    }

    public static final class string {
        public static int app_name = 2131951701;
        public static int common_google_play_services_enable_button = 2131951795;
        public static int common_google_play_services_enable_text = 2131951796;
        public static int common_google_play_services_enable_title = 2131951797;
        public static int common_google_play_services_install_button = 2131951798;
        public static int common_google_play_services_install_text = 2131951799;
        public static int common_google_play_services_install_title = 2131951800;
        public static int common_google_play_services_notification_ticker = 2131951802;
        public static int common_google_play_services_unknown_issue = 2131951803;
        public static int common_google_play_services_unsupported_text = 2131951804;
        public static int common_google_play_services_update_button = 2131951805;
        public static int common_google_play_services_update_text = 2131951806;
        public static int common_google_play_services_update_title = 2131951807;
        public static int common_google_play_services_updating_text = 2131951808;
        public static int common_google_play_services_wear_update_text = 2131951809;
        public static int common_open_on_phone = 2131951811;
        public static int common_signin_button_text = 2131951812;
        public static int common_signin_button_text_long = 2131951813;

        private string() {
        }
    }

    public static final class styleable {
        public static int[] LoadingImageView = {2130968862, 2130969304, 2130969305};
        public static int LoadingImageView_circleCrop = 0;
        public static int LoadingImageView_imageAspectRatio = 1;
        public static int LoadingImageView_imageAspectRatioAdjust = 2;
        public static int[] MapAttrs = {2130968631, 2130968659, 2130968745, 2130968765, 2130968766, 2130968787, 2130968788, 2130968789, 2130968805, 2130969377, 2130969378, 2130969379, 2130969380, 2130969479, 2130969484, 2130969485, 2130970054, 2130970055, 2130970056, 2130970057, 2130970058, 2130970059, 2130970060, 2130970061, 2130970068, 2130970108};
        public static int MapAttrs_ambientEnabled = 0;
        public static int MapAttrs_backgroundColor = 1;
        public static int MapAttrs_cameraBearing = 2;
        public static int MapAttrs_cameraMaxZoomPreference = 3;
        public static int MapAttrs_cameraMinZoomPreference = 4;
        public static int MapAttrs_cameraTargetLat = 5;
        public static int MapAttrs_cameraTargetLng = 6;
        public static int MapAttrs_cameraTilt = 7;
        public static int MapAttrs_cameraZoom = 8;
        public static int MapAttrs_latLngBoundsNorthEastLatitude = 9;
        public static int MapAttrs_latLngBoundsNorthEastLongitude = 10;
        public static int MapAttrs_latLngBoundsSouthWestLatitude = 11;
        public static int MapAttrs_latLngBoundsSouthWestLongitude = 12;
        public static int MapAttrs_liteMode = 13;
        public static int MapAttrs_mapId = 14;
        public static int MapAttrs_mapType = 15;
        public static int MapAttrs_uiCompass = 16;
        public static int MapAttrs_uiMapToolbar = 17;
        public static int MapAttrs_uiRotateGestures = 18;
        public static int MapAttrs_uiScrollGestures = 19;
        public static int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 20;
        public static int MapAttrs_uiTiltGestures = 21;
        public static int MapAttrs_uiZoomControls = 22;
        public static int MapAttrs_uiZoomGestures = 23;
        public static int MapAttrs_useViewLifecycle = 24;
        public static int MapAttrs_zOrderOnTop = 25;
        public static int[] SignInButton = {2130968735, 2130968939, 2130969726};
        public static int SignInButton_buttonSize = 0;
        public static int SignInButton_colorScheme = 1;
        public static int SignInButton_scopeUris = 2;

        private styleable() {
        }
    }
}
