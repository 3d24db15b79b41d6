/*
 * Image view that is always measured square, taking its height from the width the parent's spec
 * allows.
 */
package pick;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

// Widht 와 Height 랑 값을 무조건 같게
public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width comes from the normal measure pass and the height spec is ignored, so a view
        // 200 pixels wide measures 200 by 200 even when its height bound is 150.
        int width = getMeasuredWidth();

        // 이미지뷰는 정사각형
        setMeasuredDimension(width, getMeasuredWidth());
    }
}
