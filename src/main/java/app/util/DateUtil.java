/*
 * Formats the current time with a new SimpleDateFormat on each call, since that class is not
 * thread-safe to share. Locale.KOREA keeps the output the same whatever the device locale.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates for the error log: today's date names the file, and each entry starts with the time.
 */
public class DateUtil {

    public static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());
    }

    public static String currDateTimeMillisend() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.KOREA).format(new Date());
    }
}
