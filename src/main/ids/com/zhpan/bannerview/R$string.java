/*
 * Holds Android string resource IDs as int constants, used wherever code resolves a localized
 * string by ID. As with the layout table, the values rise with the names alphabetically but leave
 * gaps, so each ID is read from its own field and never derived from another.
 */
package com.zhpan.bannerview;

/**
 * The class is final and only declares static constants.
 */
public final class R$string {
    /**
     * These IDs run one apart, so they form a contiguous block that ends at 2131886134.
     */
    public static final int abc_action_bar_home_description = 2131886108;
    public static final int abc_action_bar_up_description = 2131886109;
    public static final int abc_action_menu_overflow_description = 2131886110;
    public static final int abc_action_mode_done = 2131886111;
    public static final int abc_activity_chooser_view_see_all = 2131886112;
    public static final int abc_activitychooserview_choose_application = 2131886113;
    public static final int abc_capital_off = 2131886114;
    public static final int abc_capital_on = 2131886115;
    public static final int abc_menu_alt_shortcut_label = 2131886116;
    public static final int abc_menu_ctrl_shortcut_label = 2131886117;
    public static final int abc_menu_delete_shortcut_label = 2131886118;
    public static final int abc_menu_enter_shortcut_label = 2131886119;
    public static final int abc_menu_function_shortcut_label = 2131886120;
    public static final int abc_menu_meta_shortcut_label = 2131886121;
    public static final int abc_menu_shift_shortcut_label = 2131886122;
    public static final int abc_menu_space_shortcut_label = 2131886123;
    public static final int abc_menu_sym_shortcut_label = 2131886124;
    public static final int abc_prepend_shortcut_label = 2131886125;
    public static final int abc_search_hint = 2131886126;
    public static final int abc_searchview_description_clear = 2131886127;
    public static final int abc_searchview_description_query = 2131886128;
    public static final int abc_searchview_description_search = 2131886129;
    public static final int abc_searchview_description_submit = 2131886130;
    public static final int abc_searchview_description_voice = 2131886131;
    public static final int abc_shareactionprovider_share_with = 2131886132;
    public static final int abc_shareactionprovider_share_with_application = 2131886133;
    public static final int abc_toolbar_collapse_description = 2131886134;
    /**
     * After 2131886134 the next value is 2131886163, so this ID starts a separate range from the
     * block above it.
     */
    public static final int app_name = 2131886163;
    /**
     * Jumps from 2131886163 to 2131886607; the constants are not consecutive here either.
     */
    public static final int search_menu_title = 2131886607;
    public static final int status_bar_notification_info_overflow = 2131886654;

    /**
     * The private constructor keeps callers from creating instances, so the constants are reached
     * only through the class name.
     */
    private R$string() {
    }
}
