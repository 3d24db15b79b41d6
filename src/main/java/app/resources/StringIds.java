package app.resources;

/**
 * Each value must match an entry in the app's generated resources, or Context.getString and
 * Toast.makeText throw Resources.NotFoundException when they look it up. Like CommonStringIds,
 * these constants are inlined into callers at compile time.
 */
final public class StringIds {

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

	final public static int err_msg_appiron 					= 2131689877;

	/**
	 * AuthenticationTask.onPostExecute chooses among msg_result_appiron_11, 8000, 9001 to 9004 and
	 * unknown_err by comparing the error code's text. Every code starting with 11 shares the 11
	 * entry.
	 */
	final public static int msg_result_appiron_0000				= 2131689903;
	final public static int msg_result_appiron_11				= 2131689904;
	final public static int msg_result_appiron_7001				= 2131689905;
	final public static int msg_result_appiron_7002			 	= 2131689906;
	final public static int msg_result_appiron_7003			 	= 2131689907;
	final public static int msg_result_appiron_8000				= 2131689908;
	/**
	 * These five-digit names are separate from 9001 to 9003 and have their own values. A code of
	 * 90001 matches none of the four-digit tests in onPostExecute and falls to unknown_err.
	 */
	final public static int msg_result_appiron_90001			= 2131689909;
	final public static int msg_result_appiron_90002			= 2131689910;
	final public static int msg_result_appiron_90003 			= 2131689911;
	final public static int msg_result_appiron_9001				= 2131689912;
	final public static int msg_result_appiron_9002				= 2131689913;
	final public static int msg_result_appiron_9003			 	= 2131689914;
	final public static int msg_result_appiron_9004				= 2131689915;
	public static final int msg_result_appiron_unknown_err 		= 2131689916;

	/**
	 * Shown as a short toast in AuthenticationTask.onPreExecute when showToast is true.
	 */
	final public static int msg_start_appiron					= 2131689917;
	final public static int search_menu_title = 2131689990;
	final public static int status_bar_notification_info_overflow = 2131690024;

}
