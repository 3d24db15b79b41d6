/*
 * One callback, called with a code telling which edit changed the input.
 */
package app.secure;

/** type: 0 a key was added, 1 one was deleted, 2 all were cleared. */
public interface InputCallback {
	void input(int type);
}
