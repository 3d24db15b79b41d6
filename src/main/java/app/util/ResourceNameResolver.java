/*
 * Three identity functions under different names; each returns its argument, so a name passed in
 * is used exactly as written.
 */
package app.util;

/** Hidden-name decoder of the scanner screens. The names stay hidden: every call returns its input. */
public final class ResourceNameResolver {

    public static String decode(String str) {
        return str;
    }

    public static String decodeString(String str) {
        return str;
    }

    public static String resolve(String str) {
        return str;
    }
}
