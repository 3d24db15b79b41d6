/*
 * Resizes a bitmap proportionally: each method derives one scale factor from the target side and
 * applies it to the other side, with filtering enabled.
 */
package app.text.format;

import android.graphics.Bitmap;

public class BitmapScaler {
    // 주어진 최대 높이를 기준으로 출력
    public static Bitmap scaleToFitHeight(Bitmap b, int height) {
        float factor = height / (float) b.getHeight();
        return Bitmap.createScaledBitmap(b, (int) (b.getWidth() * factor), height, true);
    }

    // 주어진 최대 넓이를 기준으로 출력
    public static Bitmap scaleToFitWidth(Bitmap b, int width) {
        float factor = width / (float) b.getWidth();
        return Bitmap.createScaledBitmap(b, width, (int) (b.getHeight() * factor), true);
    }
}
