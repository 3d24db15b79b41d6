/*
 * Provides logging entry points that are all empty and do nothing, plus two helpers that do work:
 * decodeXor and callerTag.
 */
package app.util;

import android.content.Context;

import app.text.encoding.keys.StringResourceKey;

public final class TraceLog {

    public static void clearLog() {
    }

    public static void clearTrace() {
    }

    // Decodes a string obfuscated with two alternating XOR keys, working from the end.
    public static String decodeXor(String str) {
        char[] cArr = new char[str.length()];
        int length = str.length() - 1;
        while (length >= 0) {
            int i = length - 1;
            cArr[length] = (char) (str.charAt(length) ^ 90);
            // For an odd length, the first character is reached alone, gets the first key, and the
            // loop stops here. For an even length, the pair step ends on index 0 with the second
            // key. An empty string returns an empty string.
            if (i < 0) {
                break;
            }
            length = i - 1;
            cArr[i] = (char) (str.charAt(i) ^ '0');
        }
        return new String(cArr);
    }

    public static void logDebug(String str) {
    }

    public static void logError(String str) {
    }

    public static void logFatal(String str) {
    }

    public static void logWarning(String str) {
    }

    public static void resetCallerTag() {
    }

    public static void startLog() {
    }

    public static void startLog(String str) {
    }

    public static void stopLog() {
    }

    public static void startLog(Context context, String str) {
    }

    public static String callerTag(String str) {
        // Index 4 is a fixed depth in the current stack, so the tag describes a frame above the
        // immediate caller and shifts if another method call is inserted in between.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        return ServiceDisconnectedLog.decode("") + stackTraceElement.getFileName().replace(StringResourceKey.value(""), "") + ServiceDisconnectedLog.decode("") + stackTraceElement.getMethodName() + StringResourceKey.value("") + str;
    }
}
