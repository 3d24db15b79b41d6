/*
 * Four static methods that each hand back their argument unchanged, so a null in gives a null out
 * and nothing is cached or looked up.
 */
package app.util;

/** Hidden-string decoder of the scanner. The strings stay hidden: every call returns its input. */
public final class ServiceDisconnectedLog {

    public static String decode(String str) {
        return str;
    }

    public static String get(String str) {
        return str;
    }

    public static String keyOf(String str) {
        return str;
    }

    public static String resolve(String str) {
        return str;
    }
}
