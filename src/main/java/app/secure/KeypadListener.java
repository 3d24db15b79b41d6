/*
 * Receives a pressed key, and separately a key whose popup should be drawn.
 */
package app.secure;

public interface KeypadListener {
	void onKey(KeyButton key);

	void onDrawPopup(KeyButton key);
}
