/*
 * Checked exception that carries an integer code and a message in public fields; getMessage
 * ignores the superclass message and formats both values into one bracketed string.
 */
package app.iron;

public class AppIronException extends Exception {
    public int errorCode;
    public String errorMessage;

    public AppIronException(int code, String message) {
        errorCode = code;
        errorMessage = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String getMessage() {
        return String.format("AppIronException Occurred: [%d][%s]", errorCode, errorMessage);
    }
}
