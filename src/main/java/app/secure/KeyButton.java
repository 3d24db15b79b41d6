/*
 * An ImageView that also stores a key's layout data. setInfo records its value, hit box and grid
 * cell, and setBallonPos records the popup anchor, using the view's own width.
 */
package app.secure;

import android.content.Context;
import android.widget.ImageView;

/**
 * One key of the keypad: its code, its hit box and where its balloon goes.
 */
public class KeyButton extends ImageView {
	public int keyCode;
	public int keyValue;
	public int minX;
	public int maxX;
	public int minY;
	public int maxY;
	public int rowIndex;
	public int columnIndex;
	public int left;
	public int right;
	public int top;
	public int centerX;
	public int type;

	public KeyButton(Context context, int keyCode) {
		super(context);
		this.keyCode = keyCode;
	}

	public void setInfo(int keyValue, int x, int y, int width, int height, int row, int column) {
		this.keyValue = keyValue;
		this.minX = x;
		// x 10 with width 40 gives minX 10 and maxX 50; y and height work the same way.
		this.maxX = x + width;
		this.minY = y;
		this.maxY = y + height;
		this.rowIndex = row;
		this.columnIndex = column;
		// type copies the column index.
		this.type = column;
	}

	public void setBallonPos(int x, int y) {
		this.left = x;
		// getWidth is 0 until the view is laid out, so called earlier, right and centerX both
		// equal x.
		this.right = x + getWidth();
		this.top = y;
		this.centerX = x + getWidth() / 2;
	}
}
