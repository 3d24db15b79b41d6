/*
 * A checked IOException carrying a message, a cause, or both; the cause-only form leaves the
 * message null.
 */
package app.error;

import java.io.IOException;

public final class ServiceIoException extends IOException {

	public ServiceIoException(String message) {
		super(message);
	}

	public ServiceIoException(String message, Throwable cause) {
		super(message);
		initCause(cause);
	}

	public ServiceIoException(Throwable cause) {
		initCause(cause);
	}

}
