/*
 * Process-wide, replaceable logger that starts as a DefaultLogger until setLogger swaps it.
 */
package app.log;

public final class LoggerHolder {

	public static Logger logger = new DefaultLogger();

	public static Logger getLogger() {
		return logger;
	}

	public static void setLogger( Logger loggr ) {
		LoggerHolder.logger = loggr;
	}
	
}
