/*
 * Dismisses the dialog it is attached to when any button is clicked; the keypad argument is not
 * kept.
 */
package app.secure;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {

	public DismissClickListener(SecureKeypad keypad){
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
