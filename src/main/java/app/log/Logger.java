/*
 * Logging contract with info and debug levels, each taking a tag and a message.
 */
package app.log;

public interface Logger {
	int info(String tag, String msg);
	int debug(String tag, String msg);
}
