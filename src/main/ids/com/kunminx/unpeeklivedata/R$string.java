/*
 * Maps string names to int resource identifiers through static constants in the Android R class
 * form, for use wherever a string resource id is expected, and it holds no state.
 */
package com.kunminx.unpeeklivedata;

public final class R$string {
  /**
   * Values from here all start with 0x7f12 and climb by one, from 0x7f12001c through 0x7f120036,
   * in field order.
   */
  public static final int abc_action_bar_home_description = 0x7f12001c;

  public static final int abc_action_bar_up_description = 0x7f12001d;

  public static final int abc_action_menu_overflow_description = 0x7f12001e;

  public static final int abc_action_mode_done = 0x7f12001f;

  public static final int abc_activity_chooser_view_see_all = 0x7f120020;

  public static final int abc_activitychooserview_choose_application = 0x7f120021;

  public static final int abc_capital_off = 0x7f120022;

  public static final int abc_capital_on = 0x7f120023;

  public static final int abc_menu_alt_shortcut_label = 0x7f120024;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f120025;

  public static final int abc_menu_delete_shortcut_label = 0x7f120026;

  public static final int abc_menu_enter_shortcut_label = 0x7f120027;

  public static final int abc_menu_function_shortcut_label = 0x7f120028;

  public static final int abc_menu_meta_shortcut_label = 0x7f120029;

  public static final int abc_menu_shift_shortcut_label = 0x7f12002a;

  public static final int abc_menu_space_shortcut_label = 0x7f12002b;

  public static final int abc_menu_sym_shortcut_label = 0x7f12002c;

  public static final int abc_prepend_shortcut_label = 0x7f12002d;

  public static final int abc_search_hint = 0x7f12002e;

  public static final int abc_searchview_description_clear = 0x7f12002f;

  public static final int abc_searchview_description_query = 0x7f120030;

  public static final int abc_searchview_description_search = 0x7f120031;

  public static final int abc_searchview_description_submit = 0x7f120032;

  public static final int abc_searchview_description_voice = 0x7f120033;

  public static final int abc_shareactionprovider_share_with = 0x7f120034;

  public static final int abc_shareactionprovider_share_with_application = 0x7f120035;

  public static final int abc_toolbar_collapse_description = 0x7f120036;

  /**
   * After the abc_ group the values skip ahead, to 0x7f12020f and then 0x7f12023e, so an id cannot
   * be derived from its neighbouring fields.
   */
  public static final int search_menu_title = 0x7f12020f;

  public static final int status_bar_notification_info_overflow = 0x7f12023e;

  /**
   * Being compile-time constants, these fields are copied into the classes that read them by
   * javac, and the private constructor blocks instances, which leaves only static use.
   */
  private R$string() {}
}
