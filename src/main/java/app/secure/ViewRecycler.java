/*
 * Walks a view tree depth-first, clearing drawables and listeners on each view before descending,
 * so the tree no longer holds them once it is dropped.
 */
package app.secure;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Frees a view tree that is no longer shown: drops drawables and listeners, then the children.
 */
public class ViewRecycler {
	public static void recursiveRecycle(View view) {
		// A null root or child simply ends that branch.
		if (view == null) {
			return;
		}
		view.setBackgroundDrawable(null);
		view.setOnClickListener(null);
		view.setOnTouchListener(null);
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Children are visited before removeAllViews; after removal the loop could no
				// longer reach them.
				recursiveRecycle(group.getChildAt(i));
			}
			group.removeAllViews();
		}
	}
}
