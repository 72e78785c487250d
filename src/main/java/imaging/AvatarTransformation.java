/*
 * Cuts the largest centred square from a bitmap and paints it as a circle on a new transparent
 * bitmap of that side. key gives the fixed name of this transformation.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import app.image.BitmapTransformation;

/**
 * Crops an avatar to a circle.
 */
public class AvatarTransformation implements BitmapTransformation {
    @Override
    public String key() {
        return "avatar";
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Centres the square. A 300×200 bitmap gives size 200, a left offset of (300−200)/2 = 50,
        // and a top offset of 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Only the circle is painted on the ARGB_8888 output, so the corners stay transparent, and
        // anti-aliasing smooths the edge.
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}
