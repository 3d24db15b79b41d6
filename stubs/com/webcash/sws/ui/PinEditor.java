package com.webcash.sws.ui;

import android.content.Context;
import android.graphics.Paint;
import android.widget.EditText;

/**
 * Stand-in for the PIN editor of an outside UI library (not available here): only the members
 * the app's PIN animation listeners use. Nothing in the app creates one.
 */
public class PinEditor extends EditText {
    public interface OnPinEnteredListener {
        void onPinEntered(CharSequence pin);
    }

    public Paint textPaint = new Paint();
    public float[] digitAnimValues = new float[0];
    public OnPinEnteredListener onPinEnteredListener;

    public PinEditor(Context context) {
        super(context);
    }
}
