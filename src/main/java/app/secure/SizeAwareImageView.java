/*
 * Image view that passes its owning keypad to SecureKeypad.runScrollToEnd after every size change,
 * once the superclass has handled it.
 */
package app.secure;

import android.content.Context;
import android.widget.ImageView;

/**
 * 尺寸变化时通知所属键盘的ImageView
 * 
 */
public class SizeAwareImageView extends ImageView {
	/**
	 * 所属的键盘
	 */
	public final SecureKeypad owner;

	/**
	 * @param keypad
	 * @param context
	 */
	public SizeAwareImageView(SecureKeypad keypad, Context context) {
		super(context);
		owner = keypad;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		SecureKeypad.runScrollToEnd(owner);
	}

}
