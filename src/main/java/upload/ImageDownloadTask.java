/*
 * Download task that stores the fetched bytes as a full-size bitmap under the parameters' file
 * name and returns the result of BitmapUtils.saveBitmap.
 */
package upload;

import com.evdedex.messaging.background.DownloadFileTask;

import app.preview.BitmapUtils;

import app.files.DownloadParams;

public class ImageDownloadTask extends DownloadFileTask {
	public ImageDownloadTask(DownloadParams downloadParams) {
		super(downloadParams);
	}

	@Override
	protected String saveData(byte[] data) {
		return BitmapUtils.saveBitmap(params.getContext(), data, params.getFileName(), BitmapUtils.ImageSize.FULL, null);
	}
}
