/*
 * Mutable public statics, so any code can change these switches at run time.
 */
package app.secure;

/**
 * Build switches: no debug logging; useModule 0 runs SEED in Java (1 would use the native CMVP
 * module, which nothing initialises).
 */
public class DebugFlags {
	public static boolean debug = false;
	public static int useModule = 0;
	public static int CMVP_MODULE_SUPPORT_MODE = 0;
}
