/*
 * Handles backspace for a DelimiterTextWatcher. It sets the watcher's shared deleteFlag so that
 * the watcher's next onTextChanged moves the cursor to the end instead of appending a delimiter.
 */
package app.text.format;

import android.view.KeyEvent;
import android.view.View;

/**
 * delimiter를 삭제하기 위해 처리하기 위한 KeyListener
 */
public final class DelimiterKeyListener implements View.OnKeyListener {
    public final DelimiterTextWatcher watcher;

    public DelimiterKeyListener(DelimiterTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int currentLength = watcher.editText.getText().length();

                if (currentLength != 0) {
                    // Currently at delimiter
                    if (currentLength % (watcher.segmentLength + 1) == 0) {
                        //delete delimiter and next number
                        watcher.deleteFlag = 1;
                        // With a one-character delimiter and segmentLength 4, length 5 ("1234-")
                        // is a multiple of 5, so the text is cut to "1234".
                        String str = watcher.editText.getText().toString();
                        watcher.editText.setText(str.substring(0, currentLength - 1));
                    }
                } else {
                    // On empty text the flag is still set, so the next change does not append a
                    // delimiter.
                    watcher.deleteFlag = 1;
                }
            }
        }
        // Returning false leaves the key to the view's default handling.
        return false;
    }
}
