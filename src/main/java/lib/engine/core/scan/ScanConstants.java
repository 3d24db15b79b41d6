/*
 * Three static methods that each return their argument untouched, null included; EngineSetup
 * passes strings through decode.
 */
package lib.engine.core.scan;

/** Hidden-string decoder of the scan engine side. The strings stay hidden: every call returns its input. */
public final class ScanConstants {

    public static String decode(String str) {
        return str;
    }

    public static String get(String str) {
        return str;
    }

    public static String resolve(String str) {
        return str;
    }
}
