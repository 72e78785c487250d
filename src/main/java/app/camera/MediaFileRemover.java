/*
 * Deletes a file named by a URI's path, then asks the system to refresh its media index for the
 * deleted file.
 */
package app.camera;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaFileRemover {
	
	/**
	 * Returns true only when the file existed and was deleted. A null URI, a null path, a missing
	 * file, a failed delete or any exception all return false.
	 */
	public static boolean deleteMediaFile(Uri uri, Context context) {
        try {
			boolean result = false;
			if (uri != null) {
				String filePath = uri.getPath();

				if(filePath != null) {
					File file = new File(filePath);
					if (file.exists()){
						boolean deleted = file.delete();
						if (deleted) {
							result = true;
							// The media scanner is told only after a successful delete, so a false
							// result never triggers a rescan.
							notifyMediaScanner(context, file);
						}
					}
				}
				
			}
			return result;
		} catch (Exception e) {
			return false;
		}
		
	}
	
	// Falls back to scanning the single file when the broadcast is rejected.
	private static void notifyMediaScanner(Context context, File targetFile) {
		try {
			Uri externalFileRef = Uri.parse("file://" + context.getExternalFilesDir(".jpg"));
			Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, externalFileRef);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			// Scans just the deleted path, with no MIME types and no completion callback.
			MediaScannerConnection.scanFile(context, new String[]{
					targetFile.toString()
			}, null, null);
		}
	}
	
}
