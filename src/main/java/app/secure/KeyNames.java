/*
 * Maps a keypad type and a key index to a drawable name. The type picks a KeypadView key table,
 * and CryptoUtil.DEC_WORD turns the table entry into a character. The character's class then picks
 * a prefix from KeypadView.labelPrefixes and the number that follows it.
 */
package app.secure;

import android.content.Context;

/**
 * The drawable name of a key face, by the rule KeypadView names its keys with.
 */
public class KeyNames {
	public static String keyName(int keypadType, int keyIndex) {
		int[] table;
		switch (keypadType) {
		case 4:
			table = KeypadView.symbolKeys;
			break;
		case 5:
			table = KeypadView.numberKeys;
			break;
		case 6:
			table = KeypadView.textKeysA;
			break;
		case 7:
			table = KeypadView.textKeysB;
			break;
		case 8:
			table = KeypadView.wordKeys;
			break;
		// Any type other than 4 to 8 uses extraKeys.
		default:
			table = KeypadView.extraKeys;
			break;
		}
		// keyIndex must lie inside the chosen table, or this throws.
		char ch = (char) CryptoUtil.DEC_WORD(table[keyIndex]);
		String[] prefixes = KeypadView.labelPrefixes;
		if (Character.isLowerCase(ch)) {
			// Letters are numbered from 0: 'c' gives 2, and 'C' below also gives 2, each with its
			// own prefix.
			return prefixes[KeypadView.PREFIX_LOWER] + (ch - 97);
		} else if (Character.isUpperCase(ch)) {
			return prefixes[KeypadView.PREFIX_UPPER] + (ch - 65);
		} else if (Character.isDigit(ch)) {
			// Digits are named by key index, not by the digit itself; type 4 uses the special
			// prefix.
			return (keypadType == 4 ? prefixes[KeypadView.PREFIX_SPECIAL] : prefixes[KeypadView.PREFIX_DIGIT]) + keyIndex;
		} else if (keyIndex < 10 || keyIndex >= 21) {
			// For other characters, an index under 10 is kept and one of 21 or more drops by 11,
			// so 23 gives 12. Indexes 10 to 20 fall through to the digit prefix.
			return prefixes[KeypadView.PREFIX_SYMBOL] + (keyIndex >= 21 ? keyIndex - 11 : keyIndex);
		}
		return prefixes[KeypadView.PREFIX_DIGIT] + keyIndex;
	}

	public static String fromContext(Context context) {
		return context.getPackageName();
	}
}
