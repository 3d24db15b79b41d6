/*
 * Caches display metrics for the keypad layout. Calls must go init, refresh, update: refresh reads
 * metrics through the context from init, and update derives highDensity from the density that
 * refresh stored. Until refresh runs, the sizes are 0 and density is 1.0.
 */
package app.secure;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen the keypad is laid out for. No device-model table: modelType and keypadOption stay 0.
 */
public class DeviceSettings {
	public Context context;
	public int keypadOption;
	public int modelType;
	public boolean highDensity;
	public int extraMode;
	public int screenWidth;
	public int screenHeight;
	public float density = 1.0F;

	/** Hidden-string decoder: returns what it is given. */
	public static String decode(String s) {
		return s;
	}

	/** Hidden-string decoder: returns what it is given. */
	public static String getSetting(String s) {
		return s;
	}

	public void init(Context context) {
		this.context = context;
	}

	public void refresh() {
		// Throws if init was not called first, since context is still null.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
	}

	public void update() {
		// A density of 2.0 or more counts as high: 2.0 and 3.0 set it, 1.5 does not.
		highDensity = density >= 2.0F;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public float getDensity() {
		return density;
	}

	public boolean useExtraRowGap() {
		return false;
	}

	public boolean isFixedWidthModel() {
		return false;
	}
}
