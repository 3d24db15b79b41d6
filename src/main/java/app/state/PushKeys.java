/*
 * String key constants, shared so every class reading or writing the same data uses identical
 * names.
 */
package app.state;

public class PushKeys {
    public static String PUSH_RECEIVE = "PUSH_RECEIVE";

    public static String COLLAPSE_KEY = "collapse_key";
    public static String MID = "_mid";
    public static String DATE = "_date";
    public static String TYPE = "_type";
    public static String CONTROL_CD = "_c";
    public static String DISPLAY_MESSAGE = "_d";

}
