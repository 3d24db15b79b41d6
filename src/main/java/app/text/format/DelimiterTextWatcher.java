/*
 * Appends the delimiter whenever the text reaches the end of a segment, and reverts any change
 * that leaves a segment longer than segmentLength. It reads the whole EditText content rather than
 * the change arguments and keeps previousText as the last accepted value. Each accepted change
 * attaches a fresh DelimiterKeyListener, which sets deleteFlag on backspace. The next change then
 * only records the text, moves the cursor to the end and clears the flag.
 */
package app.text.format;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 자동으로 delimiter를 삽입되도록 처리하기 위한 Watcher
 */
public final class DelimiterTextWatcher implements TextWatcher {
    public final EditText editText;
    public final String delimiter;
    public final int totalLength;
    public final int segmentLength;
    public int maxSegments;
    public int deleteFlag;
    public String previousText;

    public DelimiterTextWatcher(final int totalLength, final int segmentLength, final EditText editText, final String delimiter) {
        this.totalLength = totalLength;
        this.segmentLength = segmentLength;
        this.editText = editText;
        this.delimiter = delimiter;
        // For totalLength 16 and segmentLength 4, maxSegments is 3. A delimiter is appended only
        // while the text splits into at most three segments, so "1234-5678-9012-3456" gets none.
        this.maxSegments = this.totalLength / this.segmentLength - 1;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // split treats the delimiter as a regular expression.
        String str[] = editText.getText().toString().split(delimiter);

        boolean delimiterActive = true;
        for (int i = 0; i < str.length; i++) {
            if (str[i].length() > segmentLength) {
                delimiterActive = false;
            }
        }

        if (delimiterActive) {
            editText.setOnKeyListener(new DelimiterKeyListener(this));
            if (deleteFlag == 0) {
                if (((editText.getText().length() + 1) % (segmentLength + 1) == 0) && editText.getText().toString().split(delimiter).length <= maxSegments) {
                    // setText runs this watcher again. The new length plus one is then no longer a
                    // multiple, so the nested pass only records previousText.
                    editText.setText(editText.getText() + delimiter);
                    editText.setSelection(editText.getText().length());
                }
                previousText = editText.getText().toString();
            } else {
                previousText = editText.getText().toString();
                editText.setSelection(editText.getText().length());
                deleteFlag = 0;
            }
        } else {
            // Restoring the text also re-enters this watcher with the restored content.
            editText.setText(previousText);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
