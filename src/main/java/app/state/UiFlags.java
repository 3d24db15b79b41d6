/*
 * Mutable static UI flags shared across the whole process.
 */
package app.state;

public class UiFlags {
    public static boolean WILL_RELOAD = true;
    public static boolean RELOAD_RECEIPT = false;
    public static boolean SHOW_SEND_SUCCESS_SNACKBAR = false;
    public static boolean SHOW_CANCEL_SUCCESS_SNACKBAR = false;
    public static boolean SHOW_MOVE_SUCCESS_SNACKBAR = false;
    public static boolean SHOW_UPDATE_SNACKBAR = false;
    /**
     * Stored as the text "false", not a boolean, so checks must compare strings.
     */
    public static String HIDE_HAND_TUTORIAL = "false";
}
