/*
 * Uses one fixed file name for the camera's photo and decodes that file at a requested size.
 * getPhotoFile picks the folder, and deletePhotoFile removes that same file. decodeBitmap first
 * reads only the image bounds to choose a power-of-two sample size. It then decodes the image and,
 * if asked, rotates it by the EXIF angle.
 */
package photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * The vehicle photo the camera writes before it is cropped, and its decoding at screen size.
 */
public final class PhotoFiles {
    private static final String PHOTO_NAME = "vehicle_photo.jpg";

    private PhotoFiles() {
    }

    /** The camera's photo in the app's pictures folder, or in its files folder without storage. */
    public static File getPhotoFile(Context context) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return new File(folder != null ? folder : context.getFilesDir(), PHOTO_NAME);
    }

    public static boolean deletePhotoFile(Context context) {
        // File.delete returns false when the file is absent or cannot be removed.
        return getPhotoFile(context).delete();
    }

    /**
     * Decodes the photo at the largest power-of-two reduction that still covers width by height,
     * turned upright from its EXIF orientation when asked.
     */
    public static Bitmap decodeBitmap(String path, int width, int height, boolean upright) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles while half the current size still covers both target sides. Example: for a 4000
        // by 3000 photo and a 1000 by 700 target, the size goes 1, 2, 4, and stops there because
        // 4000/8 is 500, under 1000.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // decodeFile gives null for an undecodable file, and that null is passed back without
        // reading EXIF.
        if (!upright || bitmap == null) {
            return bitmap;
        }
        int degrees = new ExifInterface(path).getRotationDegrees();
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Rotates the whole bitmap with filtering into a new bitmap. At 90 or 270 degrees, width
        // and height swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
