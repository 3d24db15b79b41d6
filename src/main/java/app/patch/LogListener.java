/*
 * Callback that receives one log message text per call.
 */
package app.patch;

public interface LogListener {

    void addLog(String logMessage);

}
