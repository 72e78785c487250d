/*
 * Finds the display name and size of a document given as a content URI or a file path, and copies
 * supplied bytes into a new file inside a documents folder. saveDocument calls getFileName and
 * then extractExtension to decide the suffix, and then saveToDocuments and writeToFile to write
 * the bytes. The new file gets a random UUID name, so the original name contributes only its
 * extension. Failures are logged and turned into a null name or path, or a size of 0.
 */
package app.preview;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import errors.ErrorCode;
import app.logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class DocumentUtils {

    /**
     * Extensions in this list are taken straight from the file name; any other extension is
     * replaced by one derived from the resolver's MIME type.
     */
    private static final List<String> documentExtensions = Arrays.asList("pdf", "docx", "pptx", "xlsx");

    private static String extractExtension(Uri file, Context context, String filename) {
        // With no known name, the extension comes only from the MIME type the content resolver
        // reports.
        if (filename == null) {
            return MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(file));
        }
        String[] parts = filename.split("\\.");
        // The last dot-separated part is used, so "report.final.PDF" yields "PDF", which passes
        // the lower-cased check below and is returned with its original case.
        String extension = parts[parts.length - 1];
        if (!TextUtils.isEmpty(extension) && documentExtensions.contains(extension.toLowerCase())) {
            return extension;
        }
        // A name such as "photo.jpeg" or "README" reaches this branch, and its suffix is replaced
        // by the MIME-based one; an empty name yields an empty part and returns null.
        if (!TextUtils.isEmpty(extension)) {
            String type = context.getContentResolver().getType(file);
            return MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        }
        return null;
    }

    public static String getFileName(Uri uri, Context context) {
        String result = null;
        String scheme = uri.getScheme();
        // Content URIs are resolved through the provider's first row; any other scheme, or none,
        // is treated as a file path whose last segment is the name.
        if (scheme != null && scheme.equals("content")) {
            try {
                try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        // If the display-name column is absent, the lookup throws inside the try
                        // and the result stays null.
                        result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        Logger.instance.info("DocumentUtils", "File Name: " +
                                result);
                    }
                }
            } catch (Exception e) {
                Logger.instance.errorWithCause("DocumentUtils",
                        ErrorCode.ERR_0000001D, "Failed to retrieve file name", e);
            }
        } else {
            try {
                result = new File(uri.getPath()).getName();
            } catch (Exception e) {
                Logger.instance.errorWithCause("DocumentUtils", ErrorCode.ERR_0000001E,
                        "Failed to retrieve file name", e);
            }
        }
        return result;
    }

    public static int getFileSize(Uri uri, Context context) {
        int result = 0;
        String scheme = uri.getScheme();
        if (scheme != null && scheme.equals("content")) {
            try {
                try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        final int indexOfSize = cursor.getColumnIndex(OpenableColumns.SIZE);
                        if (!cursor.isNull(indexOfSize)) {
                            // The size column is read as text and parsed; a value beyond int range
                            // makes parseInt throw, which is logged and leaves 0.
                            result = Integer.parseInt(cursor.getString(indexOfSize));
                        }
                    }
                }
            } catch (Exception e) {
                Logger.instance.errorWithCause("DocumentUtils",
                        ErrorCode.ERR_0000001B, "Failed to get document size", e);
            }
        } else {
            try {
                // File.length() returns a long that is narrowed to int here, and it is 0 for a
                // missing file.
                result = (int) new File(uri.getPath()).length();
                Logger.instance.debug("DocumentUtils", "File size: " + result);
            } catch (Exception e) {
                Logger.instance.errorWithCause("DocumentUtils", ErrorCode.ERR_0000001C,
                        "Failed to calculate file size", e);
            }
        }
        return result;
    }

    private static String saveToDocuments(Context context, String filename, String path, byte[] data) {
        // The caller's path is nested under "/documents/"; a null File from FileUtils ends the
        // save with null.
        File file = FileUtils.getFilePath(context, "/documents/" + path, filename);
        if (file == null) return null;
        return writeToFile(data, file);
    }

    /**
     * Returns the absolute path only when opening, writing and closing all succeed; otherwise it
     * returns null.
     */
    private static String writeToFile(byte[] data, File file) {
        Logger.instance.debug("DocumentUtils", "saveDocumentToDisk: filePath: " +
                file.getAbsolutePath());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
        } catch (FileNotFoundException e) {
            Logger.instance.errorWithCause("DocumentUtils", ErrorCode.ERR_0000001F,
                    "saveDocumentToDisk: File not found", e);
            return null;
        } catch (IOException e) {
            Logger.instance.errorWithCause("DocumentUtils", ErrorCode.ERR_00000020,
                    "saveDocumentToDisk: IOException", e);
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                Logger.instance.errorWithCause("DocumentUtils", ErrorCode.ERR_00000021,
                        "saveDocumentToDisk: error closing file", e);
                // This return inside finally also replaces a success result when only the close
                // fails.
                return null;
            }
        }
        Logger.instance.debug("DocumentUtils", "saveDocumentToDisk: file absolute path: " +
                file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    public static String saveDocument(Uri fileUri, Context context, String path, byte[] data) {
        String filename = getFileName(fileUri, context);
        // Example: a source named "scan.pdf" becomes "<random-uuid>.pdf"; if no extension is
        // found, the file gets the bare UUID.
        String newFileName = UUID.randomUUID().toString();

        String extension = extractExtension(fileUri, context, filename);
        if (extension != null) newFileName += "." + extension;

        Logger.instance.debug("DocumentUtils", "new file name: " + newFileName);
        return saveToDocuments(context, newFileName, path, data);
    }

}
