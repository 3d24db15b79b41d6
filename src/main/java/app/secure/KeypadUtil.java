/*
 * Stores everything in one private SharedPreferences file: a boolean flag and three lists of key
 * indexes. Each list is kept as a comma-joined string under its own key, and save and load are
 * inverses. apply writes to disk in the background, but a load right after a save in the same
 * process already sees the new value.
 */
package app.secure;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Keeps the keypad's re-arrange flag and the saved positions of its blank keys, so a keypad
 * shown again keeps its layout until it is re-arranged.
 */
public class KeypadUtil {
	private static final String PREFS = "transkey_keypad";

	/** Hidden-string decoder: returns what it is given. */
	public static String decode(String s) {
		return s;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void setReArrangeKeypad(Context context, boolean reArrange) {
		prefs(context).edit().putBoolean("reArrange", reArrange).apply();
	}

	public static boolean getReArrangeKeypad(Context context) {
		// Defaults to true, so a first run re-arranges the keypad before any flag has been saved.
		return prefs(context).getBoolean("reArrange", true);
	}

	public static ArrayList<Integer> loadDummyTextIndexList(Context context) {
		return load(context, "dummyText");
	}

	public static ArrayList<Integer> loadDummySymbolIndexList(Context context) {
		return load(context, "dummySymbol");
	}

	public static ArrayList<Integer> loadDummyNumberIndexList(Context context) {
		return load(context, "dummyNumber");
	}

	public static void saveDummyTextIndexList(Context context, ArrayList<Integer> list) {
		save(context, "dummyText", list);
	}

	public static void saveDummySymbolIndexList(Context context, ArrayList<Integer> list) {
		save(context, "dummySymbol", list);
	}

	public static void saveDummyNumberIndexList(Context context, ArrayList<Integer> list) {
		save(context, "dummyNumber", list);
	}

	private static ArrayList<Integer> load(Context context, String key) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		// An absent key reads as "", whose split gives one empty piece that is skipped, so the
		// result is an empty list.
		for (String s : prefs(context).getString(key, "").split(",")) {
			if (s.length() > 0) {
				// The pieces come from save, so each parses as an Integer; a stored piece that
				// isn't a number would throw here.
				list.add(Integer.valueOf(s));
			}
		}
		return list;
	}

	private static void save(Context context, String key, ArrayList<Integer> list) {
		StringBuilder sb = new StringBuilder();
		for (Integer i : list) {
			// The comma goes before every element but the first: [3, 7, 12] becomes "3,7,12", and
			// an empty list becomes "".
			sb.append(sb.length() > 0 ? "," : "").append(i);
		}
		prefs(context).edit().putString(key, sb.toString()).apply();
	}
}
