/*
 * Plain public fields with no checks: lengths, sizes and flags are taken as set, and only
 * dummyData and keyChars start with a value.
 */
package app.secure;

/**
 * What the keypad holds for one input: its settings from the config Intent and the cipher
 * blocks typed so far.
 */
public class KeypadState {
	public byte[] cipherData;
	public int inputLength;
	public String dummyData = "";
	public int keypadType;
	public int currentType;
	public int inputType;
	public String label;
	public int maxLength;
	public int minLength;
	public String maxLengthMessage;
	public String minLengthMessage;
	public int extraMode;
	public boolean disableSymbol;
	public String disableSymbolMessage;
	public boolean disableSpace;
	public boolean sequential;
	public String hint;
	public int hintTextSize;
	public int margin;
	public int topMargin;
	public int highestTopMargin;
	public int charReduceRate;
	public boolean showCursor;
	public boolean playSound;
	public int listenerType;
	public int leftRightMargin;
	public boolean talkBack;
	public boolean speakPassword;
	public boolean useShift;
	public int language;
	public boolean showClearButton;
	public String title;
	public int lastMode;
	public boolean noDelay;
	/**
	 * One slot, whose StringBuffer starts as null and must be assigned before use.
	 */
	public StringBuffer[] keyChars = new StringBuffer[1];

	/** Hidden-string decoder: returns what it is given. */
	public static String decode(String s) {
		return s;
	}
}
