/*
 * Holds mutable static scanner settings, read when EngineScanTask creates an engine and when
 * FileLogger decides whether to write.
 */
package app.log.config;

/** Scanner settings: debug output, and the licence key and site id handed to the engine (none is issued here). */
public final class ScanConfig {
    public static boolean debug = false;
    public static String license_key = "";
    public static String site_id = "";
}
