/*
 * Static card reload flags and keys, readable and writable from anywhere in the process.
 */
package app.state;

public class CardFlags {
    public static boolean RELOAD_CARD = false;
    public static boolean ADD_NEW_CARD = false;
    public static String RELOAD_CARD_RESUME = "RELOAD_CARD_RESUME";
    public static String PREVIOUS_USER = "DEMOZ";
}
