/*
 * Reports how an input ends, done or cancel, each with an Intent of its data.
 */
package app.secure;

import android.content.Intent;

public interface CompletionCallback {
	void done(Intent data);

	void cancel(Intent data);
}
