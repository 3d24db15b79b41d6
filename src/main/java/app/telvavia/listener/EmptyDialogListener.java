/*
 * A dialog click listener whose handler does nothing; the LoginActivity constructor argument is
 * ignored.
 */
package app.telvavia.listener;

import android.content.DialogInterface;

import com.bridetra.telvavia.LoginActivity;

public class EmptyDialogListener implements DialogInterface.OnClickListener {
    public EmptyDialogListener(LoginActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
