/*
 * Holds int constants of the same kind that StringIds passes to Context.getString, so they act as
 * Android string resource ids under fixed names. The abc_*, search_menu_title and
 * status_bar_notification_info_overflow values equal those of the same names in StringIds. When
 * the generated resources change, both classes must be updated together or one of them will point
 * at the wrong string.
 */
package app.common;

/**
 * These are compile-time constants that Java inlines into the classes reading them, so a changed
 * value only takes effect once those callers are recompiled.
 */
final public class CommonStringIds {
    final public static int abc_action_bar_home_description = 2131689768;
    final public static int abc_action_bar_up_description = 2131689769;
    final public static int abc_action_menu_overflow_description = 2131689770;
    final public static int abc_action_mode_done = 2131689771;
    final public static int abc_activity_chooser_view_see_all = 2131689772;
    final public static int abc_activitychooserview_choose_application = 2131689773;
    final public static int abc_capital_off = 2131689774;
    final public static int abc_capital_on = 2131689775;
    final public static int abc_menu_alt_shortcut_label = 2131689776;
    final public static int abc_menu_ctrl_shortcut_label = 2131689777;
    final public static int abc_menu_delete_shortcut_label = 2131689778;
    final public static int abc_menu_enter_shortcut_label = 2131689779;
    final public static int abc_menu_function_shortcut_label = 2131689780;
    final public static int abc_menu_meta_shortcut_label = 2131689781;
    final public static int abc_menu_shift_shortcut_label = 2131689782;
    final public static int abc_menu_space_shortcut_label = 2131689783;
    final public static int abc_menu_sym_shortcut_label = 2131689784;
    final public static int abc_prepend_shortcut_label = 2131689785;
    final public static int abc_search_hint = 2131689786;
    final public static int abc_searchview_description_clear = 2131689787;
    final public static int abc_searchview_description_query = 2131689788;
    final public static int abc_searchview_description_search = 2131689789;
    final public static int abc_searchview_description_submit = 2131689790;
    final public static int abc_searchview_description_voice = 2131689791;
    final public static int abc_shareactionprovider_share_with = 2131689792;
    final public static int abc_shareactionprovider_share_with_application = 2131689793;
    final public static int abc_toolbar_collapse_description = 2131689794;
    final public static int app_name                             = 2131689799;
    final public static int app_name_1                         =2131689800;
    /**
     * The err_* and lib_dlg_* entries are not in ascending value order; fields are read by name,
     * so their order here carries no meaning. The value 2131689877, which falls between
     * err_exp_default and err_sql_default, is the one StringIds names err_msg_appiron.
     */
    final public static int err_exp_default                 = 2131689876;
    final public static int lib_dlg_alert_title             = 2131689900;
    final public static int lib_dlg_error_title             = 2131689901;
    final public static int err_sql_default                 = 2131689879;
    final public static int err_sql_primary_key_not_found   = 2131689880;
    final public static int err_txno_invalid                = 2131689881;
    final public static int search_menu_title = 2131689990;
    final public static int status_bar_notification_info_overflow = 2131690024;
}
