/*
 * Maps each mipmap resource name to a fixed int identifier, which Android code passes to resource
 * lookups instead of a file path. Every value shares the high half 0x7f0e. The low half starts at
 * 0x0000 and rises by exactly one per field in declaration order, so the 248 fields cover 0x0000
 * through 0x00f7 with no gaps or repeats. The class holds no state and has no methods; callers
 * only read its constants. Each field is a static final int with a constant initializer, so the
 * Java compiler copies its value into the code that uses it, and editing a value here does not
 * reach classes compiled earlier.
 */
package com.talbenex.cloud;

/**
 * Declared final, and its only constructor is private, so the class cannot be extended and acts
 * purely as a namespace for the identifiers below.
 */
public final class R$mipmap {
    /**
     * Starts the sequence at low half 0x0000. Each later field is exactly one above the field
     * before it, and that strict step is what keeps every identifier in this class distinct.
     */
    public static final int about_talbenex_icon = 0x7f0e0000;
    public static final int ac = 0x7f0e0001;
    public static final int add_device_popup_bg = 0x7f0e0002;
    public static final int add_image = 0x7f0e0003;
    public static final int add_model_icon = 0x7f0e0004;
    public static final int add_printers_bg = 0x7f0e0005;
    public static final int address = 0x7f0e0006;
    public static final int anti_level_bg = 0x7f0e0007;
    public static final int anti_level_select_bg = 0x7f0e0008;
    /**
     * The tenth field, so its low half is 0x0009, at offset 9 from 0x0000; the next field,
     * app_icon, continues the count at 0x000a.
     */
    public static final int talbenex_cloud_icon = 0x7f0e0009;
    /**
     * These four app_icon names are four separate identifiers, 0x000a through 0x000d. Code that
     * needs the round or layered form must pass that exact constant, because a lookup by one of
     * them never yields another.
     */
    public static final int app_icon = 0x7f0e000a;
    public static final int app_icon_background = 0x7f0e000b;
    public static final int app_icon_foreground = 0x7f0e000c;
    public static final int app_icon_round = 0x7f0e000d;
    public static final int back_icon = 0x7f0e000e;
    public static final int bottom = 0x7f0e000f;
    public static final int camera_icon = 0x7f0e0010;
    public static final int camera_image = 0x7f0e0011;
    public static final int change_icon = 0x7f0e0012;
    /**
     * The unselected and selected checkbox images are adjacent but distinct identifiers, 0x0013
     * and 0x0014. Code that shows one state or the other has to choose between the two constants
     * itself.
     */
    public static final int checkbox_not_select = 0x7f0e0013;
    public static final int checkbox_select = 0x7f0e0014;
    public static final int clear_icon = 0x7f0e0015;
    public static final int clear_message_icon = 0x7f0e0016;
    public static final int code_btn_bg = 0x7f0e0017;
    public static final int code_not_btn_bg = 0x7f0e0018;
    public static final int collection_default_icon = 0x7f0e0019;
    public static final int collection_icon = 0x7f0e001a;
    public static final int completed_icon = 0x7f0e001b;
    public static final int completion_rate_image = 0x7f0e001c;
    public static final int confirm_round = 0x7f0e001d;
    public static final int confirm_round_select_printer = 0x7f0e001e;
    public static final int consumables_image = 0x7f0e001f;
    public static final int content_not_exist = 0x7f0e0020;
    public static final int copy_link_share_icon = 0x7f0e0021;
    public static final int customer_camera_icon = 0x7f0e0022;
    public static final int customer_icon = 0x7f0e0023;
    public static final int customer_logo = 0x7f0e0024;
    public static final int default_male_icon = 0x7f0e0025;
    public static final int delete_account = 0x7f0e0026;
    /**
     * Three delete-related images take three consecutive identifiers, 0x0027 to 0x0029, one per
     * name, even though their names overlap.
     */
    public static final int delete_icon_red = 0x7f0e0027;
    public static final int delete_image_icon = 0x7f0e0028;
    public static final int delete_model_image = 0x7f0e0029;
    public static final int device_add_icon = 0x7f0e002a;
    public static final int device_image_bg = 0x7f0e002b;
    public static final int device_name_bg = 0x7f0e002c;
    public static final int dotted_line = 0x7f0e002d;
    public static final int drilling_icon = 0x7f0e002e;
    public static final int edit_warning = 0x7f0e002f;
    public static final int edittext_line = 0x7f0e0030;
    public static final int email_icon = 0x7f0e0031;
    public static final int empty_mine_model = 0x7f0e0032;
    public static final int error_btn = 0x7f0e0033;
    public static final int error_network = 0x7f0e0034;
    public static final int eyes_close = 0x7f0e0035;
    public static final int eyes_details = 0x7f0e0036;
    public static final int eyes_open = 0x7f0e0037;
    public static final int facebook_icon = 0x7f0e0038;
    public static final int file_name_icon = 0x7f0e0039;
    public static final int file_transfer = 0x7f0e003a;
    public static final int forget_pwd_input_bg = 0x7f0e003b;
    public static final int head_image_bg = 0x7f0e003c;
    public static final int history_icon = 0x7f0e003d;
    public static final int hot_icon = 0x7f0e003e;
    public static final int hourglass = 0x7f0e003f;
    public static final int ic_checked_btn = 0x7f0e0040;
    public static final int ic_checked_register = 0x7f0e0041;
    public static final int ic_code = 0x7f0e0042;
    /**
     * Each ic_ icon and its _selector partner get separate, consecutive identifiers; for example,
     * ic_information is 0x0043 and ic_information_selector is 0x0044. Code must pick the constant
     * for the resource it actually wants.
     */
    public static final int ic_information = 0x7f0e0043;
    public static final int ic_information_selector = 0x7f0e0044;
    public static final int ic_mine = 0x7f0e0045;
    public static final int ic_mine_selector = 0x7f0e0046;
    public static final int ic_model_base = 0x7f0e0047;
    public static final int ic_model_base_selector = 0x7f0e0048;
    public static final int ic_model_sort = 0x7f0e0049;
    public static final int ic_model_sort_selected = 0x7f0e004a;
    public static final int ic_right = 0x7f0e004b;
    public static final int ic_search = 0x7f0e004c;
    public static final int ic_unchecked_register = 0x7f0e004d;
    public static final int ic_upload = 0x7f0e004e;
    public static final int ic_upload_black = 0x7f0e004f;
    public static final int ic_upload_manager = 0x7f0e0050;
    public static final int ic_username = 0x7f0e0051;
    public static final int ic_workbench = 0x7f0e0052;
    public static final int ic_workbench_selector = 0x7f0e0053;
    public static final int image_click_icon = 0x7f0e0054;
    public static final int image_default_icon = 0x7f0e0055;
    public static final int image_test = 0x7f0e0056;
    public static final int instagram_share_icon = 0x7f0e0057;
    public static final int like_default_icon = 0x7f0e0058;
    public static final int like_icon = 0x7f0e0059;
    public static final int like_received = 0x7f0e005a;
    public static final int likes_default_icon = 0x7f0e005b;
    public static final int likes_icon = 0x7f0e005c;
    public static final int local_file_icon = 0x7f0e005d;
    public static final int location_icon = 0x7f0e005e;
    /**
     * Worked check of the sequence: lock_icon is the 96th field, so its low half is 95, which is
     * 0x005f, and the full value is 0x7f0e005f.
     */
    public static final int lock_icon = 0x7f0e005f;
    /**
     * The false and true variants are two separate identifiers, 0x0060 and 0x0061, with no flag
     * packed into the value. The same holds for the login_btn pair just below.
     */
    public static final int locked_false = 0x7f0e0060;
    public static final int locked_true = 0x7f0e0061;
    public static final int login_bg = 0x7f0e0062;
    public static final int login_btn_false = 0x7f0e0063;
    public static final int login_btn_true = 0x7f0e0064;
    public static final int login_input_bg = 0x7f0e0065;
    public static final int login_loading = 0x7f0e0066;
    public static final int login_ok_icon = 0x7f0e0067;
    public static final int logo_icon = 0x7f0e0068;
    public static final int mine_address_icon = 0x7f0e0069;
    public static final int mine_head_bg = 0x7f0e006a;
    public static final int mine_label_bg = 0x7f0e006b;
    public static final int mine_model_bg = 0x7f0e006c;
    public static final int model_3d_bg = 0x7f0e006d;
    public static final int model_3d_close = 0x7f0e006e;
    /**
     * model_count and model_count2 are distinct adjacent identifiers, 0x006f and 0x0070; the
     * trailing digit only makes the name unique and carries no value of its own.
     */
    public static final int model_count = 0x7f0e006f;
    public static final int model_count2 = 0x7f0e0070;
    public static final int model_file_default_icon = 0x7f0e0071;
    public static final int model_file_icon = 0x7f0e0072;
    public static final int model_image_icon = 0x7f0e0073;
    public static final int model_more_icon = 0x7f0e0074;
    public static final int model_name_icon = 0x7f0e0075;
    public static final int model_select_bg = 0x7f0e0076;
    public static final int model_sort_bg = 0x7f0e0077;
    public static final int more_right_icon = 0x7f0e0078;
    /**
     * The pressed variant follows the plain more_right_icon at 0x0079, one above 0x0078, as its
     * own identifier.
     */
    public static final int more_right_pressed_icon = 0x7f0e0079;
    public static final int move_click_icon = 0x7f0e007a;
    public static final int move_default_icon = 0x7f0e007b;
    public static final int my_collection_icon = 0x7f0e007c;
    public static final int my_collection_of_models_icon = 0x7f0e007d;
    public static final int my_likes_icon = 0x7f0e007e;
    public static final int my_model_default_image = 0x7f0e007f;
    public static final int my_work_icon = 0x7f0e0080;
    public static final int name_input_bg = 0x7f0e0081;
    public static final int next_icon = 0x7f0e0082;
    public static final int no_device_image = 0x7f0e0083;
    public static final int no_message = 0x7f0e0084;
    public static final int no_search_model_result = 0x7f0e0085;
    public static final int param_manage_icon = 0x7f0e0086;
    public static final int param_physics_icon = 0x7f0e0087;
    public static final int pattern_flow = 0x7f0e0088;
    public static final int pattern_flow_selected = 0x7f0e0089;
    public static final int paused_icon = 0x7f0e008a;
    public static final int personal_head_bg = 0x7f0e008b;
    /**
     * The picker_ images run as one contiguous block from 0x008c to 0x009b, sixteen identifiers in
     * declaration order.
     */
    public static final int picker_arrow_down = 0x7f0e008c;
    public static final int picker_ic_camera = 0x7f0e008d;
    public static final int picker_icon_back_black = 0x7f0e008e;
    public static final int picker_icon_close_black = 0x7f0e008f;
    public static final int picker_icon_fill = 0x7f0e0090;
    public static final int picker_icon_fit = 0x7f0e0091;
    public static final int picker_icon_full = 0x7f0e0092;
    public static final int picker_icon_haswhite = 0x7f0e0093;
    public static final int picker_icon_item_photo = 0x7f0e0094;
    public static final int picker_icon_unselect = 0x7f0e0095;
    public static final int picker_icon_video = 0x7f0e0096;
    public static final int picker_item_video = 0x7f0e0097;
    public static final int picker_item_video_mask = 0x7f0e0098;
    public static final int picker_text_indicator = 0x7f0e0099;
    public static final int picker_wechat_select = 0x7f0e009a;
    public static final int picker_wechat_unselect = 0x7f0e009b;
    public static final int popup_close = 0x7f0e009c;
    public static final int popup_ok = 0x7f0e009d;
    public static final int preview_details_icon = 0x7f0e009e;
    public static final int pricker_drop_down_checked = 0x7f0e009f;
    public static final int print_again_icon = 0x7f0e00a0;
    public static final int print_details_icon = 0x7f0e00a1;
    public static final int print_device_icon = 0x7f0e00a2;
    public static final int print_file_icon = 0x7f0e00a3;
    public static final int print_jobs_icon = 0x7f0e00a4;
    public static final int print_model_icon = 0x7f0e00a5;
    public static final int print_project_icon = 0x7f0e00a6;
    public static final int print_statistics_icon = 0x7f0e00a7;
    public static final int print_times_image = 0x7f0e00a8;
    public static final int printing_icon = 0x7f0e00a9;
    public static final int printing_information_icon = 0x7f0e00aa;
    public static final int progress_bar_bg = 0x7f0e00ab;
    public static final int project_default_image = 0x7f0e00ac;
    public static final int project_disconnect_bg = 0x7f0e00ad;
    public static final int project_info_icon = 0x7f0e00ae;
    public static final int project_information_icon = 0x7f0e00af;
    public static final int project_notification = 0x7f0e00b0;
    public static final int project_pause_bg = 0x7f0e00b1;
    public static final int project_printing_bg = 0x7f0e00b2;
    public static final int project_title_image = 0x7f0e00b3;
    public static final int pwd_icon = 0x7f0e00b4;
    public static final int qq = 0x7f0e00b5;
    public static final int question = 0x7f0e00b6;
    public static final int radio_group_bg = 0x7f0e00b7;
    public static final int register_input_bg = 0x7f0e00b8;
    public static final int rename_device_popup_bg = 0x7f0e00b9;
    public static final int rename_icon = 0x7f0e00ba;
    public static final int report_icon = 0x7f0e00bb;
    public static final int report_share_icon = 0x7f0e00bc;
    public static final int required_resin_icon = 0x7f0e00bd;
    public static final int reset_click_icon = 0x7f0e00be;
    public static final int reset_default_icon = 0x7f0e00bf;
    public static final int rotate_click_icon = 0x7f0e00c0;
    public static final int rotate_default_icon = 0x7f0e00c1;
    public static final int save_icon = 0x7f0e00c2;
    public static final int scale_bg = 0x7f0e00c3;
    public static final int scale_icon = 0x7f0e00c4;
    public static final int scale_select_bg = 0x7f0e00c5;
    public static final int scale_select_icon = 0x7f0e00c6;
    public static final int scan_icon = 0x7f0e00c7;
    public static final int scan_image = 0x7f0e00c8;
    public static final int search_model_result_bg = 0x7f0e00c9;
    /**
     * The seven numbered section_bottom icons map to 0x00ca through 0x00d0, so within this table
     * suffix n gives 0x00c9 + n. For example, section_bottom_icon4 is 0x00c9 + 4 = 0x00cd.
     */
    public static final int section_bottom_icon1 = 0x7f0e00ca;
    public static final int section_bottom_icon2 = 0x7f0e00cb;
    public static final int section_bottom_icon3 = 0x7f0e00cc;
    public static final int section_bottom_icon4 = 0x7f0e00cd;
    public static final int section_bottom_icon5 = 0x7f0e00ce;
    public static final int section_bottom_icon6 = 0x7f0e00cf;
    public static final int section_bottom_icon7 = 0x7f0e00d0;
    public static final int select_image_scan = 0x7f0e00d1;
    public static final int setting_icon = 0x7f0e00d2;
    public static final int setting_logo = 0x7f0e00d3;
    public static final int sex_female_icon = 0x7f0e00d4;
    public static final int sex_male_icon = 0x7f0e00d5;
    public static final int share_icon = 0x7f0e00d6;
    public static final int shell_pulling_icon = 0x7f0e00d7;
    public static final int sign_bg = 0x7f0e00d8;
    public static final int slice_details_beta = 0x7f0e00d9;
    public static final int slice_details_icon = 0x7f0e00da;
    public static final int slice_file_icon = 0x7f0e00db;
    public static final int slice_information_icon = 0x7f0e00dc;
    public static final int specs_manage_icon = 0x7f0e00dd;
    public static final int statistics_icon = 0x7f0e00de;
    public static final int stop_icon = 0x7f0e00df;
    public static final int support_flow = 0x7f0e00e0;
    public static final int support_flow_selected = 0x7f0e00e1;
    /**
     * The closed and open switch images are distinct identifiers, 0x00e2 and 0x00e3, so a toggle
     * that swaps images has to reference both constants.
     */
    public static final int switch_close = 0x7f0e00e2;
    public static final int switch_open = 0x7f0e00e3;
    public static final int system_message = 0x7f0e00e4;
    public static final int terminated_icon = 0x7f0e00e5;
    public static final int tick_icon = 0x7f0e00e6;
    public static final int tips_point_icon = 0x7f0e00e7;
    public static final int transport_assistant_icon = 0x7f0e00e8;
    public static final int twitter_share_icon = 0x7f0e00e9;
    public static final int upload_failed_bg = 0x7f0e00ea;
    public static final int upload_file_image = 0x7f0e00eb;
    public static final int video_camera_icon = 0x7f0e00ec;
    public static final int video_image = 0x7f0e00ed;
    public static final int video_play_small = 0x7f0e00ee;
    public static final int wechat_moments = 0x7f0e00ef;
    public static final int wechat_share_icon = 0x7f0e00f0;
    public static final int weibo = 0x7f0e00f1;
    public static final int wenjian = 0x7f0e00f2;
    public static final int workbench_next_icon = 0x7f0e00f3;
    public static final int working_ads = 0x7f0e00f4;
    public static final int working_print_bg = 0x7f0e00f5;
    public static final int zoom_click_icon = 0x7f0e00f6;
    /**
     * Ends the run at low half 0x00f7, offset 247, which gives 248 identifiers in the class,
     * 0x0000 through 0x00f7 inclusive.
     */
    public static final int zoom_default_icon = 0x7f0e00f7;

    /**
     * Private and empty, so the class cannot be instantiated from outside; an instance would carry
     * no data anyway, since every member is static.
     */
    private R$mipmap() {
    }
}
