/*
 * Writes incoming image bytes as JPEG files under the app's private files folder, optionally
 * shrunk for previews. It also turns a bitmap into base64 PNG text and finds the file path behind
 * a content or file uri. saveBitmap decodes, scales, picks a folder and a name, then writes, in
 * that order; the other two methods stand alone.
 */
package app.preview;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.logging.Logger;

/**
 * Keeps the images of the conversation on disk.
 */
public class BitmapUtils {

    /**
     * FULL keeps an image as it came; THUMBNAIL shrinks it to fit a preview.
     */
    public enum ImageSize {
        FULL(0), THUMBNAIL(300);

        /**
         * Longest side allowed, in pixels; 0 means no limit, so FULL is never scaled.
         */
        private final int maxSide;

        ImageSize(int maxSide) {
            this.maxSide = maxSide;
        }
    }

    /**
     * Saves the image as a JPEG under the app's images folder (in subFolder, when given) and
     * returns its path; null when the bytes are no image or it can't be written.
     */
    public static String saveBitmap(Context context, byte[] data, String fileName, ImageSize size, String subFolder) {
        // data must not be null; bytes that no bitmap format decodes give null here.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        // One factor is applied to both sides, which keeps the aspect ratio. A 1200×800 image
        // saved as THUMBNAIL gives side 1200, scale 0.25 and a 300×200 result; an image whose
        // sides are already 300 or less is left as is.
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (size.maxSide > 0 && side > size.maxSide) {
            float scale = size.maxSide / (float) side;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        File folder = new File(context.getFilesDir(), subFolder == null ? "images" : "images/" + subFolder);
        // mkdirs also creates missing parent folders; if it fails there is nowhere to write.
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        // An existing file with the same name is overwritten; a generated name is new on each
        // call.
        File file = new File(folder, fileName == null ? NameGenerator.generate() + ".jpg" : fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG quality 100 keeps as much detail as the format allows.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Logger.instance.warningWithCause("BitmapUtils", "Could not save image", e);
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * The image as a PNG, in base64.
     */
    public static String encodeToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP puts the whole text on one line with no newline characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The path of the file behind uri: a file uri's own path, or the path the media store keeps for
     * a content uri; the uri's text when the store keeps none.
     */
    public static String getFilePath(Context context, Uri uri) {
        // File uris, and any uri whose scheme is not content (including one with no scheme), are
        // taken as paths directly.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // The try block closes the cursor on every path. A query the provider refuses, for example
        // for lack of permission, lands in the catch and falls back to the uri's text.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (column >= 0 && cursor.getString(column) != null) {
                    return cursor.getString(column);
                }
            }
        } catch (RuntimeException e) {
            Logger.instance.warningWithCause("BitmapUtils", "Could not look up the image's path", e);
        }
        return uri.toString();
    }
}
