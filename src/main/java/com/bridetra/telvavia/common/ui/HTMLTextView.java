/*
 * Displays the text given in layout or at construction as rendered HTML; conversion happens once
 * in each constructor, so text set later with setText is shown as given.
 */
package com.bridetra.telvavia.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class HTMLTextView extends TextView {

    public HTMLTextView(Context context) {
        super(context);
        applyHtmlText();
    }

    public HTMLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyHtmlText();
    }

    public HTMLTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyHtmlText();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    public final void applyHtmlText() {
        // Turns the current plain text into styled text, for example "<b>A</b>" becomes a bold A.
        setText(Html.fromHtml(getText().toString()));
    }
}
