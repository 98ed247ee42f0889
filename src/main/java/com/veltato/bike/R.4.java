package com.veltato.bike;

public final class R {

    public static final class string {
        public static int vehicle_add_name_title = 2131953167;
        public static int vehicle_detail_add_photo = 2131953168;
        public static int vehicle_detail_delete = 2131953169;
        public static int vehicle_detail_engine_label = 2131953170;
        public static int vehicle_detail_form_header = 2131953171;
        public static int vehicle_detail_go_to_services = 2131953172;
        public static int vehicle_detail_last_service_label = 2131953173;
        public static int vehicle_detail_model = 2131953174;
        public static int vehicle_detail_model_label = 2131953175;
        public static int vehicle_detail_modify_photo = 2131953176;
        public static int vehicle_detail_name_label = 2131953177;
        public static int vehicle_detail_remember_service = 2131953178;
        public static int vehicle_detail_save = 2131953179;
        public static int vehicle_detail_to_next_service = 2131953180;
        public static int vehicle_detail_total_mileage_label = 2131953181;
        public static int vehicle_detail_update_photo_button = 2131953182;
        public static int vehicle_detail_vin_label = 2131953183;
        public static int vehicle_detail_year_label = 2131953184;
        public static int vehicle_list_header = 2131953185;
        public static int vehicle_list_header_add_new_vehicle_button = 2131953186;
        public static int vehicle_list_header_subtitle = 2131953187;
        public static int vehicle_list_header_title = 2131953188;
        public static int vehicle_list_item_model = 2131953189;
        public static int vehicle_notification_battery_issue_desc = 2131953190;
        public static int vehicle_notification_battery_issue_title = 2131953191;
        public static int vehicle_notification_charge_later_desc = 2131953192;
        public static int vehicle_notification_charge_later_title = 2131953193;
        public static int vehicle_notification_charge_now_desc = 2131953194;
        public static int vehicle_notification_charge_now_title = 2131953195;
        public static int vehicle_notification_engine_issue_desc = 2131953196;
        public static int vehicle_notification_engine_issue_title = 2131953197;
        public static int vehicle_notification_last_date_for_charge_desc = 2131953198;
        public static int vehicle_notification_last_date_for_charge_title = 2131953199;
        public static int vehicle_notification_low_external_temperature_desc = 2131953200;
        public static int vehicle_notification_low_external_temperature_title = 2131953201;
        public static int vehicle_notification_low_fuel_desc = 2131953202;
        public static int vehicle_notification_low_fuel_title = 2131953203;
        public static int vehicle_notification_low_soc_desc = 2131953204;
        public static int vehicle_notification_low_soc_title = 2131953205;
        public static int vehicle_notification_service_check_desc = 2131953206;
        public static int vehicle_notification_service_check_title = 2131953207;
        public static int vehicle_pairing_discover_connecting = 2131953208;
        public static int vehicle_pairing_discover_discover = 2131953209;
        public static int vehicle_pairing_discover_model = 2131953210;
        public static int vehicle_pairing_discover_open_bluetooth = 2131953211;
        public static int vehicle_pairing_discover_title = 2131953212;
        public static int vehicle_pairing_discover_vehicle_found = 2131953213;
        public static int vehicle_pairing_discovered_next = 2131953214;
        public static int vehicle_pairing_discovered_title = 2131953215;
        public static int vehicle_pairing_save_button_confirm = 2131953216;
        public static int vehicle_pairing_save_engine_size = 2131953217;
        public static int vehicle_pairing_save_form_header = 2131953218;
        public static int vehicle_pairing_save_last_sevice_check = 2131953219;
        public static int vehicle_pairing_save_model_label = 2131953220;
        public static int vehicle_pairing_save_navigator_terms = 2131953221;
        public static int vehicle_pairing_save_vehicle_name = 2131953222;
        public static int vehicle_pairing_save_vehicle_name_helper = 2131953223;
        public static int vehicle_pairing_save_vin = 2131953224;
        public static int vehicle_pairing_save_year = 2131953225;
        public static int vehicle_pairing_scan_for_devices = 2131953226;
        public static int vehicle_pairing_selection_confirm_button = 2131953227;
        public static int vehicle_pairing_selection_not_available_model = 2131953228;
        public static int vehicle_pairing_selection_subtitle = 2131953229;
        public static int vehicle_pairing_vehicle_list_dialog_title = 2131953230;
        public static int widget_link1_site_descr = 2131953231;
        public static int widget_link1_site_title = 2131953232;
        public static int widget_link2_shop_online_descr = 2131953233;
        public static int widget_link2_shop_online_title = 2131953234;
        public static int widget_link2_site_descr = 2131953235;
        public static int widget_link2_site_title = 2131953236;
        public static int yes = 2131953237;
        public static int zh = 2131953239;

        private string() {
        }

    }

    public static final class style {
        public static int Alert_Button_Negative = 2132017152;
        public static int Alert_Button_Neutral = 2132017153;
        public static int Alert_Button_Positive = 2132017154;
        public static int AppTheme = 2132017164;
        public static int AppTheme_ActionBarStyle = 2132017165;
        public static int AppTheme_ActionBarTheme = 2132017166;
        public static int AppTheme_AlertDialog = 2132017167;
        public static int AppTheme_AlertDialog_95Percent = 2132017168;
        public static int AppTheme_AppBarLayoutStyle = 2132017169;
        public static int AppTheme_BottomSheetDialog = 2132017171;
        public static int AppTheme_BottomSheet_Modal = 2132017170;
        public static int AppTheme_Button = 2132017172;
        public static int AppTheme_Button_Accent = 2132017173;
        public static int AppTheme_Button_EditPhoto = 2132017174;
        public static int AppTheme_Button_Facebook = 2132017175;
        public static int AppTheme_Button_Navigator = 2132017176;
        public static int AppTheme_Button_Navigator_Resume = 2132017177;
        public static int AppTheme_Button_Navigator_Stop = 2132017178;
        public static int AppTheme_Elettrica = 2132017179;
        public static int AppTheme_GTS = 2132017180;
        public static int AppTheme_Home_BottomNavigationView = 2132017181;
        public static int AppTheme_Light = 2132017182;
        public static int AppTheme_Light_Elettrica = 2132017183;
        public static int AppTheme_Light_GTS = 2132017184;
        public static int AppTheme_Light_Sport = 2132017185;
        public static int AppTheme_Light_Vespa = 2132017186;
        public static int AppTheme_ModalBottomSheetDialog = 2132017187;
        public static int AppTheme_Navigator_MenuIcon = 2132017188;
        public static int AppTheme_Navigator_SearchView = 2132017189;
        public static int AppTheme_Navigator_Toolbar = 2132017190;
        public static int AppTheme_PopupOverlay = 2132017191;
        public static int AppTheme_PreferenceCategory_Vespa = 2132017192;
        public static int AppTheme_SplashScreen = 2132017193;
        public static int AppTheme_Sport = 2132017194;
        public static int AppTheme_Statistic_Chart = 2132017195;
        public static int AppTheme_TabLayout = 2132017196;
        public static int AppTheme_TabLayout_Vespa = 2132017197;
        public static int AppTheme_TextErrorAppearance = 2132017198;
        public static int AppTheme_TextFloatLabelAppearance = 2132017199;
        public static int AppTheme_TextInputEditText = 2132017200;
        public static int AppTheme_TextInputLayout = 2132017201;
        public static int AppTheme_ToolbarStyle = 2132017202;
        public static int AppTheme_ToolbarStyle_Elettrica = 2132017203;
        public static int AppTheme_ToolbarStyle_GTS = 2132017204;
        public static int AppTheme_ToolbarStyle_Sport = 2132017205;
        public static int AppTheme_ToolbarStyle_Vespa = 2132017206;
        public static int AppTheme_Translucent = 2132017207;
        public static int AppTheme_Vespa = 2132017208;
        public static int BottomSheetNavigator = 2132017489;
        public static int SearchView = 2132017593;
        public static int Switch_Theme = 2132017655;
        public static int TabLayout_TextAppearance = 2132017656;
        public static int TextButton = 2132017782;
        public static int TextButton_Large = 2132017783;
        public static int TextButton_Large_Bold = 2132017784;
        public static int TextButton_Medium = 2132017785;
        public static int TextButton_Medium_Bold = 2132017786;
        public static int TextButton_Medium_Regular = 2132017787;
        public static int TextView = 2132017788;
        public static int TextView_Large = 2132017789;
        public static int TextView_Large_Bold = 2132017790;
        public static int TextView_Large_Medium = 2132017791;
        public static int TextView_Medium = 2132017792;
        public static int TextView_Medium_Bold = 2132017793;
        public static int TextView_Medium_Medium = 2132017794;
        public static int TextView_Medium_Regular = 2132017795;
        public static int TextView_Small = 2132017796;
        public static int TextView_Small_Bold = 2132017797;
        public static int TextView_Small_Medium = 2132017798;
        public static int TextView_Small_Regular = 2132017799;
        public static int TextView_Small_Vespa = 2132017800;
        public static int TextView_XLarge = 2132017801;
        public static int TextView_XLarge_Bold = 2132017802;
        public static int TextView_XSmall = 2132017803;
        public static int TextView_XSmall_Bold = 2132017804;
        public static int TextView_XSmall_Regular = 2132017805;
        public static int TextView_XSmall_Vespa = 2132017806;
        public static int TextView_XXLarge = 2132017807;
        public static int TextView_XXLarge_Bold = 2132017808;
        public static int TextView_XXLarge_Bold_Vespa = 2132017809;
        public static int TextView_XXLarge_Medium = 2132017810;
        public static int TextView_XXXLarge = 2132017811;
        public static int TextView_XXXLarge_Bold = 2132017812;
        public static int TextView_XXXLarge_Medium = 2132017813;
        public static int TextView_XXXXLarge = 2132017814;
        public static int TextView_XXXXLarge_Bold = 2132017815;
        public static int TextView_XXXXXLarge = 2132017816;
        public static int TextView_XXXXXLarge_Bold = 2132017817;
        public static int Theme_AppCompat_Translucent = 2132017840;

        private style() {
        }

    }

    public static final class styleable {
        public static int HomeBar_fab_color;
        public static int[] HomeBar = {2130969197, 2130969297, 2130969298, 2130969299, 2130969300,
                2130969362, 2130969363, 2130969364,
                2130969365, 2130969366, 2130969998, 2130969999, 2130970000, 2130970001};
        public static int HomeBar_icon_1 = 1;
        public static int HomeBar_icon_2 = 2;
        public static int HomeBar_icon_3 = 3;
        public static int HomeBar_icon_4 = 4;
        public static int HomeBar_item_1_selected_tint = 5;
        public static int HomeBar_item_2_selected_tint = 6;
        public static int HomeBar_item_3_selected_tint = 7;
        public static int HomeBar_item_4_selected_tint = 8;
        public static int HomeBar_item_text_color = 9;
        public static int HomeBar_title_1 = 10;
        public static int HomeBar_title_2 = 11;
        public static int HomeBar_title_3 = 12;
        public static int HomeBar_title_4 = 13;
        public static int ReminderTypeView_icon;
        public static int[] ReminderTypeView = {2130969288, 2130969983};
        public static int ReminderTypeView_title = 1;

        private styleable() {
        }

    }

    public static final class xml {
        public static int backup_files_paths = 2132148224;
        public static int camera_filepaths = 2132148225;
        public static int informative_preferences = 2132148228;
        public static int navigator_settings_language_preferences = 2132148229;
        public static int navigator_settings_preferences = 2132148230;
        public static int network_security_config = 2132148231;
        public static int notification_settings_preferences = 2132148232;
        public static int secure_driving_preferences = 2132148233;
        public static int settings_preferences = 2132148234;
        public static int start_stop_navi_preferences = 2132148235;
        public static int trip_recording_preferences = 2132148236;
        public static int user_settings_preferences = 2132148237;

        private xml() {
        }

    }
}
