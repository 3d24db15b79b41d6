/*
 * Shows a long-duration Snackbar on the given view with custom styling: 15 sp white text set
 * through the Material snackbar_text view, 18.5 dp side margins and a dark grey background. Any
 * failure during lookup or styling is printed and swallowed, and no snackbar is shown then.
 */
package c.g.a.popup;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.bridetra.telvavia.R;

public class SnackbarHelper {

    public static void show(Context context, View view, String message) {
        try {
            // The text passed to make is replaced with message a few lines below.
            Snackbar snackBar = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackBar.getView();
            snackbarLayout.setPadding(-24, 0, -24, 0);

            TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
            textView.setText(message);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            textView.setTextColor(Color.WHITE);

            // 18.5 dp is converted at the context's density and truncated; at density 2.0 that is
            // 37 px on each side.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.5f, context.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margin, 0, margin, 0);
            textView.setLayoutParams(layoutParams);

            snackbarLayout.setBackgroundColor(Color.rgb(47, 48, 48));
            snackBar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
