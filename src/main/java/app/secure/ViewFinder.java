/*
 * Lets code look up views by id without depending on a concrete Activity or View type.
 */
package app.secure;

import android.view.View;

public interface ViewFinder {
	View findViewById(int id);
}
