package com.quarira.transkey;

import android.app.Activity;

/**
 * Stand-in for the keypad vendor's own keypad screen. TransKeyFullScreen only names it as the
 * component of the Intent that carries the keypad settings; it is never started.
 */
public class TransKeyActivity extends Activity {
}
