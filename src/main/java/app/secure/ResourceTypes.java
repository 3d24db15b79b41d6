/*
 * Inherits every static of KeypadUtil unchanged, so calls through either name use the same
 * preferences file.
 */
package app.secure;

/**
 * The keypad helper under the name SecureKeypad and StringHelper use; resolveType is a
 * hidden-string decoder and returns what it is given.
 */
public class ResourceTypes extends KeypadUtil {
	public static String resolveType(String s) {
		return s;
	}
}
