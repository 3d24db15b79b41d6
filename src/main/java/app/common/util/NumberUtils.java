/*
 * Keeps only the ASCII digits, so "-1.5" gives "15".
 */
package app.common.util;

public class NumberUtils {

    /**
     * The digits of the text, in order, e.g. "3개" gives "3" and "" gives "".
     */
    public static String getNumber(String text) {
        return text.replaceAll("[^0-9]", "");
    }
}
