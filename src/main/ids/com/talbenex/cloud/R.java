package com.talbenex.cloud;

public final class R {
  private R() {}

  public static final class layout {
    public static final int _xpopup_adapter_text = 0x7f0c0000;

    public static final int _xpopup_adapter_text_match = 0x7f0c0001;

    public static final int _xpopup_attach_impl_list = 0x7f0c0002;

    public static final int _xpopup_attach_popup_view = 0x7f0c0003;

    public static final int _xpopup_bottom_impl_list = 0x7f0c0004;

    public static final int _xpopup_bottom_popup_view = 0x7f0c0005;

    public static final int _xpopup_center_impl_confirm = 0x7f0c0006;

    public static final int _xpopup_center_impl_list = 0x7f0c0007;

    public static final int _xpopup_center_impl_loading = 0x7f0c0008;

    public static final int _xpopup_center_popup_view = 0x7f0c0009;

    public static final int _xpopup_divider = 0x7f0c000a;

    public static final int _xpopup_drawer_popup_view = 0x7f0c000b;

    public static final int _xpopup_ext_city_picker = 0x7f0c000c;

    public static final int _xpopup_ext_time_picker = 0x7f0c000d;

    public static final int _xpopup_fullscreen_popup_view = 0x7f0c000e;

    public static final int _xpopup_image_viewer_popup_view = 0x7f0c000f;

    public static final int _xpopup_part_shadow_popup_view = 0x7f0c0010;

    public static final int _xpopup_partshadow_popup_view = 0x7f0c0011;

    public static final int a_layout_pic_select = 0x7f0c0012;

    public static final int abc_action_bar_title_item = 0x7f0c0013;

    public static final int abc_action_bar_up_container = 0x7f0c0014;

    public static final int abc_action_menu_item_layout = 0x7f0c0015;

    public static final int abc_action_menu_layout = 0x7f0c0016;

    public static final int abc_action_mode_bar = 0x7f0c0017;

    public static final int abc_action_mode_close_item_material = 0x7f0c0018;

    public static final int abc_activity_chooser_view = 0x7f0c0019;

    public static final int abc_activity_chooser_view_list_item = 0x7f0c001a;

    public static final int abc_alert_dialog_button_bar_material = 0x7f0c001b;

    public static final int abc_alert_dialog_material = 0x7f0c001c;

    public static final int abc_alert_dialog_title_material = 0x7f0c001d;

    public static final int abc_cascading_menu_item_layout = 0x7f0c001e;

    public static final int abc_dialog_title_material = 0x7f0c001f;

    public static final int abc_expanded_menu_layout = 0x7f0c0020;

    public static final int abc_list_menu_item_checkbox = 0x7f0c0021;

    public static final int abc_list_menu_item_icon = 0x7f0c0022;

    public static final int abc_list_menu_item_layout = 0x7f0c0023;

    public static final int abc_list_menu_item_radio = 0x7f0c0024;

    public static final int abc_popup_menu_header_item_layout = 0x7f0c0025;

    public static final int abc_popup_menu_item_layout = 0x7f0c0026;

    public static final int abc_screen_content_include = 0x7f0c0027;

    public static final int abc_screen_simple = 0x7f0c0028;

    public static final int abc_screen_simple_overlay_action_mode = 0x7f0c0029;

    public static final int abc_screen_toolbar = 0x7f0c002a;

    public static final int abc_search_dropdown_item_icons_2line = 0x7f0c002b;

    public static final int abc_search_view = 0x7f0c002c;

    public static final int abc_select_dialog_material = 0x7f0c002d;

    public static final int abc_tooltip = 0x7f0c002e;

    public static final int activity_beta_active_alert = 0x7f0c002f;

    public static final int activity_customer = 0x7f0c0030;

    public static final int activity_first = 0x7f0c0031;

    public static final int activity_main = 0x7f0c0032;

    public static final int activity_model_show = 0x7f0c0033;

    public static final int activity_scan_code = 0x7f0c0034;

    public static final int activity_start = 0x7f0c0035;

    public static final int activity_user_agreement = 0x7f0c0036;

    public static final int activity_wxentry = 0x7f0c0037;

    public static final int add_device_popup = 0x7f0c0038;

    public static final int antialiasing_level_layout = 0x7f0c0039;

    public static final int badge_layout = 0x7f0c003a;

    public static final int banner_itemhome = 0x7f0c003b;

    public static final int bottom_xpopup = 0x7f0c003c;

    public static final int brvah_quick_view_load_more = 0x7f0c003d;

    public static final int bvp_layout = 0x7f0c003e;

    public static final int country_head = 0x7f0c003f;

    public static final int custom_dialog = 0x7f0c0040;

    public static final int customer_pic_default = 0x7f0c0041;

    public static final int customer_pic_select = 0x7f0c0042;

    public static final int design_bottom_navigation_item = 0x7f0c0043;

    public static final int design_bottom_sheet_dialog = 0x7f0c0044;

    public static final int design_layout_snackbar = 0x7f0c0045;

    public static final int design_layout_snackbar_include = 0x7f0c0046;

    public static final int design_layout_tab_icon = 0x7f0c0047;

    public static final int design_layout_tab_text = 0x7f0c0048;

    public static final int design_menu_item_action_area = 0x7f0c0049;

    public static final int design_navigation_item = 0x7f0c004a;

    public static final int design_navigation_item_header = 0x7f0c004b;

    public static final int design_navigation_item_separator = 0x7f0c004c;

    public static final int design_navigation_item_subheader = 0x7f0c004d;

    public static final int design_navigation_menu = 0x7f0c004e;

    public static final int design_navigation_menu_item = 0x7f0c004f;

    public static final int design_text_input_end_icon = 0x7f0c0050;

    public static final int design_text_input_start_icon = 0x7f0c0051;

    public static final int device_popup_item = 0x7f0c0052;

    public static final int device_type_popup = 0x7f0c0053;

    public static final int dialog_picker_pictrue = 0x7f0c0054;

    public static final int dkplayer_layout_complete_view = 0x7f0c0055;

    public static final int dkplayer_layout_error_view = 0x7f0c0056;

    public static final int dkplayer_layout_gesture_control_view = 0x7f0c0057;

    public static final int dkplayer_layout_live_control_view = 0x7f0c0058;

    public static final int dkplayer_layout_prepare_view = 0x7f0c0059;

    public static final int dkplayer_layout_standard_controller = 0x7f0c005a;

    public static final int dkplayer_layout_title_view = 0x7f0c005b;

    public static final int dkplayer_layout_vod_control_view = 0x7f0c005c;

    public static final int file_manager_item = 0x7f0c005d;

    public static final int flow_layout = 0x7f0c005e;

    public static final int fragment_about = 0x7f0c005f;

    public static final int fragment_account_security = 0x7f0c0060;

    public static final int fragment_cancel_account = 0x7f0c0061;

    public static final int fragment_city = 0x7f0c0062;

    public static final int fragment_country = 0x7f0c0063;

    public static final int fragment_customer = 0x7f0c0064;

    public static final int fragment_delete_account = 0x7f0c0065;

    public static final int fragment_device_details = 0x7f0c0066;

    public static final int fragment_edit_model = 0x7f0c0067;

    public static final int fragment_file_manager = 0x7f0c0068;

    public static final int fragment_file_transfer = 0x7f0c0069;

    public static final int fragment_forget_pwd = 0x7f0c006a;

    public static final int fragment_information = 0x7f0c006b;

    public static final int fragment_label = 0x7f0c006c;

    public static final int fragment_login = 0x7f0c006d;

    public static final int fragment_main = 0x7f0c006e;

    public static final int fragment_mine = 0x7f0c006f;

    public static final int fragment_mine_model = 0x7f0c0070;

    public static final int fragment_model = 0x7f0c0071;

    public static final int fragment_model_child = 0x7f0c0072;

    public static final int fragment_model_detail = 0x7f0c0073;

    public static final int fragment_model_search = 0x7f0c0074;

    public static final int fragment_model_search_result = 0x7f0c0075;

    public static final int fragment_my_gcode = 0x7f0c0076;

    public static final int fragment_name = 0x7f0c0077;

    public static final int fragment_online_slicing = 0x7f0c0078;

    public static final int fragment_other_center = 0x7f0c0079;

    public static final int fragment_other_model = 0x7f0c007a;

    public static final int fragment_personal_info = 0x7f0c007b;

    public static final int fragment_print_device = 0x7f0c007c;

    public static final int fragment_print_history = 0x7f0c007d;

    public static final int fragment_print_project = 0x7f0c007e;

    public static final int fragment_print_project_details = 0x7f0c007f;

    public static final int fragment_print_report = 0x7f0c0080;

    public static final int fragment_print_setting = 0x7f0c0081;

    public static final int fragment_print_statistics = 0x7f0c0082;

    public static final int fragment_profession = 0x7f0c0083;

    public static final int fragment_project_info = 0x7f0c0084;

    public static final int fragment_register = 0x7f0c0085;

    public static final int fragment_search_city = 0x7f0c0086;

    public static final int fragment_section_online = 0x7f0c0087;

    public static final int fragment_select_printers = 0x7f0c0088;

    public static final int fragment_setting = 0x7f0c0089;

    public static final int fragment_sex = 0x7f0c008a;

    public static final int fragment_sign = 0x7f0c008b;

    public static final int fragment_slicing_details = 0x7f0c008c;

    public static final int fragment_update_email = 0x7f0c008d;

    public static final int fragment_update_pwd = 0x7f0c008e;

    public static final int fragment_upload_model = 0x7f0c008f;

    public static final int fragment_workbench = 0x7f0c0090;

    public static final int fullscreen_popup = 0x7f0c0091;

    public static final int hollow_infill_popup = 0x7f0c0092;

    public static final int include_banner = 0x7f0c0093;

    public static final int include_list = 0x7f0c0094;

    public static final int include_toolbar = 0x7f0c0095;

    public static final int item_city_header = 0x7f0c0096;

    public static final int item_contact = 0x7f0c0097;

    public static final int item_index_contact = 0x7f0c0098;

    public static final int item_information = 0x7f0c0099;

    public static final int item_likes = 0x7f0c009a;

    public static final int item_model_file = 0x7f0c009b;

    public static final int item_my_model = 0x7f0c009c;

    public static final int item_print_history = 0x7f0c009d;

    public static final int item_printer = 0x7f0c009e;

    public static final int item_printing_device = 0x7f0c009f;

    public static final int item_printing_project = 0x7f0c00a0;

    public static final int item_section_bottom = 0x7f0c00a1;

    public static final int item_setting = 0x7f0c00a2;

    public static final int item_slice_details_popup = 0x7f0c00a3;

    public static final int item_upload_files = 0x7f0c00a4;

    public static final int item_workbench = 0x7f0c00a5;

    public static final int item_xpopup = 0x7f0c00a6;

    public static final int jpush_inapp_banner = 0x7f0c00a7;

    public static final int jpush_popwin_layout = 0x7f0c00a8;

    public static final int jpush_webview_layout = 0x7f0c00a9;

    public static final int label_anti_layout = 0x7f0c00aa;

    public static final int label_flow_layout = 0x7f0c00ab;

    public static final int label_layout = 0x7f0c00ac;

    public static final int label_model_layout = 0x7f0c00ad;

    public static final int label_pattern_layout = 0x7f0c00ae;

    public static final int label_support_layout = 0x7f0c00af;

    public static final int layout_beta_popup = 0x7f0c00b0;

    public static final int layout_category_popup = 0x7f0c00b1;

    public static final int layout_collection_view_checked = 0x7f0c00b2;

    public static final int layout_collection_view_unchecked = 0x7f0c00b3;

    public static final int layout_copyright_item = 0x7f0c00b4;

    public static final int layout_copyright_popup = 0x7f0c00b5;

    public static final int layout_custom_progress_dialog_view = 0x7f0c00b6;

    public static final int layout_default_popup = 0x7f0c00b7;

    public static final int layout_empty = 0x7f0c00b8;

    public static final int layout_empty_message = 0x7f0c00b9;

    public static final int layout_empty_mine_model = 0x7f0c00ba;

    public static final int layout_empty_model_search = 0x7f0c00bb;

    public static final int layout_error = 0x7f0c00bc;

    public static final int layout_fotter_loadmore = 0x7f0c00bd;

    public static final int layout_like_details_checked = 0x7f0c00be;

    public static final int layout_like_details_unchecked = 0x7f0c00bf;

    public static final int layout_like_view_checked = 0x7f0c00c0;

    public static final int layout_like_view_unchecked = 0x7f0c00c1;

    public static final int layout_loading = 0x7f0c00c2;

    public static final int layout_model_recommend = 0x7f0c00c3;

    public static final int layout_no_device = 0x7f0c00c4;

    public static final int layout_print_file_item = 0x7f0c00c5;

    public static final int layout_select_printer_popup = 0x7f0c00c6;

    public static final int layout_slicing_info = 0x7f0c00c7;

    public static final int layout_tips = 0x7f0c00c8;

    public static final int layout_video_loading = 0x7f0c00c9;

    public static final int material_chip_input_combo = 0x7f0c00ca;

    public static final int material_clock_display = 0x7f0c00cb;

    public static final int material_clock_display_divider = 0x7f0c00cc;

    public static final int material_clock_period_toggle = 0x7f0c00cd;

    public static final int material_clock_period_toggle_land = 0x7f0c00ce;

    public static final int material_clockface_textview = 0x7f0c00cf;

    public static final int material_clockface_view = 0x7f0c00d0;

    public static final int material_radial_view_group = 0x7f0c00d1;

    public static final int material_textinput_timepicker = 0x7f0c00d2;

    public static final int material_time_chip = 0x7f0c00d3;

    public static final int material_time_input = 0x7f0c00d4;

    public static final int material_timepicker = 0x7f0c00d5;

    public static final int material_timepicker_dialog = 0x7f0c00d6;

    public static final int material_timepicker_textinput_display = 0x7f0c00d7;

    public static final int md_dialog_base = 0x7f0c00d8;

    public static final int md_dialog_stub_buttons = 0x7f0c00d9;

    public static final int md_dialog_stub_message = 0x7f0c00da;

    public static final int md_dialog_stub_recyclerview = 0x7f0c00db;

    public static final int md_dialog_stub_scrollview = 0x7f0c00dc;

    public static final int md_dialog_stub_title = 0x7f0c00dd;

    public static final int md_listitem = 0x7f0c00de;

    public static final int md_listitem_multichoice = 0x7f0c00df;

    public static final int md_listitem_singlechoice = 0x7f0c00e0;

    public static final int mine_model_item_layout = 0x7f0c00e1;

    public static final int mirror_popup = 0x7f0c00e2;

    public static final int model_details_popup_item = 0x7f0c00e3;

    public static final int model_edit_bottom_popup = 0x7f0c00e4;

    public static final int model_edit_bottom_popup_item = 0x7f0c00e5;

    public static final int model_item_layout = 0x7f0c00e6;

    public static final int model_sort_popup = 0x7f0c00e7;

    public static final int model_sort_popup_item = 0x7f0c00e8;

    public static final int move_popup = 0x7f0c00e9;

    public static final int mtrl_alert_dialog = 0x7f0c00ea;

    public static final int mtrl_alert_dialog_actions = 0x7f0c00eb;

    public static final int mtrl_alert_dialog_title = 0x7f0c00ec;

    public static final int mtrl_alert_select_dialog_item = 0x7f0c00ed;

    public static final int mtrl_alert_select_dialog_multichoice = 0x7f0c00ee;

    public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0c00ef;

    public static final int mtrl_calendar_day = 0x7f0c00f0;

    public static final int mtrl_calendar_day_of_week = 0x7f0c00f1;

    public static final int mtrl_calendar_days_of_week = 0x7f0c00f2;

    public static final int mtrl_calendar_horizontal = 0x7f0c00f3;

    public static final int mtrl_calendar_month = 0x7f0c00f4;

    public static final int mtrl_calendar_month_labeled = 0x7f0c00f5;

    public static final int mtrl_calendar_month_navigation = 0x7f0c00f6;

    public static final int mtrl_calendar_months = 0x7f0c00f7;

    public static final int mtrl_calendar_vertical = 0x7f0c00f8;

    public static final int mtrl_calendar_year = 0x7f0c00f9;

    public static final int mtrl_layout_snackbar = 0x7f0c00fa;

    public static final int mtrl_layout_snackbar_include = 0x7f0c00fb;

    public static final int mtrl_picker_actions = 0x7f0c00fc;

    public static final int mtrl_picker_dialog = 0x7f0c00fd;

    public static final int mtrl_picker_fullscreen = 0x7f0c00fe;

    public static final int mtrl_picker_header_dialog = 0x7f0c00ff;

    public static final int mtrl_picker_header_fullscreen = 0x7f0c0100;

    public static final int mtrl_picker_header_selection_text = 0x7f0c0101;

    public static final int mtrl_picker_header_title_text = 0x7f0c0102;

    public static final int mtrl_picker_header_toggle = 0x7f0c0103;

    public static final int mtrl_picker_text_input_date = 0x7f0c0104;

    public static final int mtrl_picker_text_input_date_range = 0x7f0c0105;

    public static final int my_bottom_popup_list = 0x7f0c0106;

    public static final int notification_action = 0x7f0c0107;

    public static final int notification_action_tombstone = 0x7f0c0108;

    public static final int notification_template_custom_big = 0x7f0c0109;

    public static final int notification_template_icon_group = 0x7f0c010a;

    public static final int notification_template_part_chronometer = 0x7f0c010b;

    public static final int notification_template_part_time = 0x7f0c010c;

    public static final int pager_navigator_layout = 0x7f0c010d;

    public static final int pager_navigator_layout_no_scroll = 0x7f0c010e;

    public static final int permission_dialog_layout = 0x7f0c010f;

    public static final int permissions_item = 0x7f0c0110;

    public static final int permissionx_default_dialog_layout = 0x7f0c0111;

    public static final int permissionx_permission_item = 0x7f0c0112;

    public static final int personal_head = 0x7f0c0113;

    public static final int picker_activity_crop = 0x7f0c0114;

    public static final int picker_activity_crop_cover = 0x7f0c0115;

    public static final int picker_activity_fragment_wrapper = 0x7f0c0116;

    public static final int picker_activity_multi_crop = 0x7f0c0117;

    public static final int picker_activity_multipick = 0x7f0c0118;

    public static final int picker_activity_preview = 0x7f0c0119;

    public static final int picker_default_bottombar = 0x7f0c011a;

    public static final int picker_default_titlebar = 0x7f0c011b;

    public static final int picker_folder_item = 0x7f0c011c;

    public static final int picker_image_grid_item = 0x7f0c011d;

    public static final int picker_item = 0x7f0c011e;

    public static final int picker_item_camera = 0x7f0c011f;

    public static final int picker_item_image_set = 0x7f0c0120;

    public static final int picker_item_root = 0x7f0c0121;

    public static final int picker_redbook_titlebar = 0x7f0c0122;

    public static final int picker_wx_crop_titlebar = 0x7f0c0123;

    public static final int picker_wx_preview_bottombar = 0x7f0c0124;

    public static final int print_item_image_g_layout = 0x7f0c0125;

    public static final int push_notification = 0x7f0c0126;

    public static final int push_notification_large = 0x7f0c0127;

    public static final int push_notification_middle = 0x7f0c0128;

    public static final int rename_device_popup = 0x7f0c0129;

    public static final int rename_slice_popup = 0x7f0c012a;

    public static final int rotate_popup = 0x7f0c012b;

    public static final int select_dialog_item_material = 0x7f0c012c;

    public static final int select_dialog_multichoice_material = 0x7f0c012d;

    public static final int select_dialog_singlechoice_material = 0x7f0c012e;

    public static final int shared_popup = 0x7f0c012f;

    public static final int simple_count_badge_layout = 0x7f0c0130;

    public static final int slice_param_popup = 0x7f0c0131;

    public static final int support_item_popup = 0x7f0c0132;

    public static final int support_popup = 0x7f0c0133;

    public static final int support_popup_item = 0x7f0c0134;

    public static final int support_simple_spinner_dropdown_item = 0x7f0c0135;

    public static final int test_action_chip = 0x7f0c0136;

    public static final int test_chip_zero_corner_radius = 0x7f0c0137;

    public static final int test_design_checkbox = 0x7f0c0138;

    public static final int test_design_radiobutton = 0x7f0c0139;

    public static final int test_reflow_chipgroup = 0x7f0c013a;

    public static final int test_toolbar = 0x7f0c013b;

    public static final int test_toolbar_custom_background = 0x7f0c013c;

    public static final int test_toolbar_elevation = 0x7f0c013d;

    public static final int test_toolbar_surface = 0x7f0c013e;

    public static final int text_view_with_line_height_from_appearance = 0x7f0c013f;

    public static final int text_view_with_line_height_from_layout = 0x7f0c0140;

    public static final int text_view_with_line_height_from_style = 0x7f0c0141;

    public static final int text_view_with_theme_line_height = 0x7f0c0142;

    public static final int text_view_without_line_height = 0x7f0c0143;

    public static final int time_picker = 0x7f0c0144;

    public static final int toast_custom = 0x7f0c0145;

    public static final int ucrop_activity_photobox = 0x7f0c0146;

    public static final int ucrop_aspect_ratio = 0x7f0c0147;

    public static final int ucrop_controls = 0x7f0c0148;

    public static final int ucrop_fragment_photobox = 0x7f0c0149;

    public static final int ucrop_layout_rotate_wheel = 0x7f0c014a;

    public static final int ucrop_layout_scale_wheel = 0x7f0c014b;

    public static final int ucrop_view = 0x7f0c014c;

    public static final int user_center_head = 0x7f0c014d;

    public static final int utils_toast_view = 0x7f0c014e;

    public static final int x_recycler_view_item = 0x7f0c014f;

    public static final int x_recycler_view_load_more = 0x7f0c0150;

    public static final int zoom_popup = 0x7f0c0151;

    public static final int zxl_capture = 0x7f0c0152;

    private layout() {}
  }

  public static final class menu {
    public static final int bottom_nav_menu = 0x7f0d0000;

    public static final int ucrop_menu_activity = 0x7f0d0001;

    private menu() {}
  }
}
