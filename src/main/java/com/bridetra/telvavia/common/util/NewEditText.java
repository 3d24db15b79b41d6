/*
 * An AppCompatEditText that runs its click handling when the back key is released, before the
 * input method sees that key.
 */
package com.bridetra.telvavia.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class NewEditText extends  AppCompatEditText {
    public NewEditText(Context context) {
        super(context);
    }

    public NewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
             performClick();
             // Returning false leaves the key unconsumed, so the input method still handles back.
             return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

}
