package it.ralletix.aprilia.navigator;

public final class R {
  private R() {
  }

  public static final class id {
    public static int tv_order = 2131363034;

    private id() {
    }
  }

  public static final class layout {
    public static int layout_marker_waypoint = 2131558636;

    private layout() {
    }
  }

  public static final class string {
    public static int msdkui_allow_car_pool = 2131952286;

    public static int msdkui_allow_car_shuttle = 2131952287;

    public static int msdkui_allow_dirt_roads = 2131952288;

    public static int msdkui_allow_ferries = 2131952289;

    public static int msdkui_allow_highways = 2131952290;

    public static int msdkui_allow_parks = 2131952291;

    public static int msdkui_allow_toll_roads = 2131952292;

    public static int msdkui_allow_tunnels = 2131952293;

    public static int msdkui_arrive = 2131952294;

    public static int msdkui_arrive_at = 2131952295;

    public static int msdkui_avoid_long_term_closures = 2131952296;

    public static int msdkui_balanced = 2131952297;

    public static int msdkui_bike = 2131952298;

    public static int msdkui_cancel = 2131952299;

    public static int msdkui_car = 2131952300;

    public static int msdkui_combustible = 2131952301;

    public static int msdkui_corrosive = 2131952302;

    public static int msdkui_days = 2131952303;

    public static int msdkui_days_hours = 2131952304;

    public static int msdkui_depart = 2131952305;

    public static int msdkui_depart_at = 2131952306;

    public static int msdkui_disable = 2131952307;

    public static int msdkui_disabled = 2131952308;

    public static int msdkui_done = 2131952309;

    public static int msdkui_drag_waypoint = 2131952310;

    public static int msdkui_drag_waypoint_button = 2131952311;

    public static int msdkui_duration = 2131952312;

    public static int msdkui_enabled = 2131952313;

    public static int msdkui_enter_roundabout = 2131952314;

    public static int msdkui_estimated_arrival = 2131952315;

    public static int msdkui_explosive = 2131952316;

    public static int msdkui_fastest = 2131952317;

    public static int msdkui_flammable = 2131952318;

    public static int msdkui_gas = 2131952319;

    public static int msdkui_harmful_to_water = 2131952320;

    public static int msdkui_hazardous_materials_title = 2131952321;

    public static int msdkui_height = 2131952322;

    public static int msdkui_hours = 2131952323;

    public static int msdkui_hours_minutes = 2131952324;

    public static int msdkui_incl = 2131952325;

    public static int msdkui_incl_traffic_delay = 2131952326;

    public static int msdkui_including = 2131952327;

    public static int msdkui_length = 2131952328;

    public static int msdkui_limited_weight = 2131952329;

    public static int msdkui_maneuver_arrive_at_02y = 2131952330;

    public static int msdkui_maneuver_continue = 2131952331;

    public static int msdkui_maneuver_end = 2131952332;

    public static int msdkui_maneuver_enter_car_shuttle_train = 2131952333;

    public static int msdkui_maneuver_enter_ferry = 2131952334;

    public static int msdkui_maneuver_enter_highway = 2131952335;

    public static int msdkui_maneuver_exit = 2131952336;

    public static int msdkui_maneuver_exit_directions_towards = 2131952337;

    public static int msdkui_maneuver_head_to = 2131952338;

    public static int msdkui_maneuver_leave_highway = 2131952339;

    public static int msdkui_maneuver_orientation_east = 2131952340;

    public static int msdkui_maneuver_orientation_north = 2131952341;

    public static int msdkui_maneuver_orientation_north_east = 2131952342;

    public static int msdkui_maneuver_orientation_north_west = 2131952343;

    public static int msdkui_maneuver_orientation_south = 2131952344;

    public static int msdkui_maneuver_orientation_south_east = 2131952345;

    public static int msdkui_maneuver_orientation_south_west = 2131952346;

    public static int msdkui_maneuver_orientation_west = 2131952347;

    public static int msdkui_maneuver_pt_change = 2131952348;

    public static int msdkui_maneuver_pt_change_at = 2131952349;

    public static int msdkui_maneuver_pt_get_on_here = 2131952350;

    public static int msdkui_maneuver_pt_stopover = 2131952351;

    public static int msdkui_maneuver_pt_travel_start = 2131952352;

    public static int msdkui_maneuver_pt_walk = 2131952353;

    public static int msdkui_maneuver_road_name_divider = 2131952354;

    public static int msdkui_maneuver_turn_keep_left = 2131952355;

    public static int msdkui_maneuver_turn_keep_middle = 2131952356;

    public static int msdkui_maneuver_turn_keep_right = 2131952357;

    public static int msdkui_maneuver_turn_left = 2131952358;

    public static int msdkui_maneuver_turn_right = 2131952359;

    public static int msdkui_maneuver_turn_roundabout_exit_1 = 2131952360;

    public static int msdkui_maneuver_turn_roundabout_exit_10 = 2131952361;

    public static int msdkui_maneuver_turn_roundabout_exit_11 = 2131952362;

    public static int msdkui_maneuver_turn_roundabout_exit_12 = 2131952363;

    public static int msdkui_maneuver_turn_roundabout_exit_2 = 2131952364;

    public static int msdkui_maneuver_turn_roundabout_exit_3 = 2131952365;

    public static int msdkui_maneuver_turn_roundabout_exit_4 = 2131952366;

    public static int msdkui_maneuver_turn_roundabout_exit_5 = 2131952367;

    public static int msdkui_maneuver_turn_roundabout_exit_6 = 2131952368;

    public static int msdkui_maneuver_turn_roundabout_exit_7 = 2131952369;

    public static int msdkui_maneuver_turn_roundabout_exit_8 = 2131952370;

    public static int msdkui_maneuver_turn_roundabout_exit_9 = 2131952371;

    public static int msdkui_maneuver_turn_sharply_left = 2131952372;

    public static int msdkui_maneuver_turn_sharply_right = 2131952373;

    public static int msdkui_maneuver_turn_slightly_left = 2131952374;

    public static int msdkui_maneuver_turn_slightly_right = 2131952375;

    public static int msdkui_maneuver_uturn = 2131952376;

    public static int msdkui_maneuverpanel_nodata = 2131952377;

    public static int msdkui_maneuverpanel_updating = 2131952378;

    public static int msdkui_minutes = 2131952379;

    public static int msdkui_next_maneuver = 2131952380;

    public static int msdkui_no_traffic_delays = 2131952381;

    public static int msdkui_none = 2131952382;

    public static int msdkui_number_of_trailers = 2131952383;

    public static int msdkui_ok = 2131952384;

    public static int msdkui_optimal = 2131952385;

    public static int msdkui_options = 2131952386;

    public static int msdkui_organic = 2131952387;

    public static int msdkui_other = 2131952388;

    public static int msdkui_pedestrian = 2131952389;

    public static int msdkui_poison = 2131952390;

    public static int msdkui_poisonous = 2131952391;

    public static int msdkui_radioactive = 2131952392;

    public static int msdkui_remove = 2131952393;

    public static int msdkui_remove_waypoint = 2131952394;

    public static int msdkui_remove_waypoint_button = 2131952395;

    public static int msdkui_route_results_title = 2131952396;

    public static int msdkui_route_type_title = 2131952397;

    public static int msdkui_routing_options_title = 2131952398;

    public static int msdkui_rp_from = 2131952399;

    public static int msdkui_rp_to = 2131952400;

    public static int msdkui_rp_via = 2131952401;

    public static int msdkui_scooter = 2131952402;

    public static int msdkui_seconds = 2131952403;

    public static int msdkui_selected = 2131952404;

    public static int msdkui_set = 2131952405;

    public static int msdkui_shortest = 2131952406;

    public static int msdkui_speed = 2131952407;

    public static int msdkui_speed_limit = 2131952408;

    public static int msdkui_tab_icon = 2131952409;

    public static int msdkui_traffic = 2131952410;

    public static int msdkui_traffic_blocked = 2131952411;

    public static int msdkui_transport_mode = 2131952412;

    public static int msdkui_truck = 2131952413;

    public static int msdkui_truck_options_title = 2131952414;

    public static int msdkui_truck_type = 2131952415;

    public static int msdkui_truck_type_tractor = 2131952416;

    public static int msdkui_truck_type_truck = 2131952417;

    public static int msdkui_tunnel_cat_b = 2131952418;

    public static int msdkui_tunnel_cat_c = 2131952419;

    public static int msdkui_tunnel_cat_d = 2131952420;

    public static int msdkui_tunnel_cat_e = 2131952421;

    public static int msdkui_tunnels_allowed_title = 2131952422;

    public static int msdkui_undefined = 2131952423;

    public static int msdkui_unit_foot = 2131952424;

    public static int msdkui_unit_kilometer = 2131952425;

    public static int msdkui_unit_km_per_h = 2131952426;

    public static int msdkui_unit_meter = 2131952427;

    public static int msdkui_unit_mile = 2131952428;

    public static int msdkui_unit_miles_per_hour = 2131952429;

    public static int msdkui_unit_yard = 2131952430;

    public static int msdkui_userposition_search = 2131952431;

    public static int msdkui_violate_truck_options = 2131952432;

    public static int msdkui_waypoint_current_location = 2131952433;

    public static int msdkui_waypoint_select_location = 2131952434;

    public static int msdkui_weight_per_axle = 2131952435;

    public static int msdkui_width = 2131952436;

    public static int navigator_rerouting = 2131952579;

    public static int reached_destination = 2131952709;

    public static int you_have_arrived = 2131953238;

    private string() {
    }
  }

  public static final class xml {
    public static int network_security_config = 2132148231;

    private xml() {
    }
  }
}
