package upload;

import com.evdedex.messaging.background.DownloadFileTask;

import app.preview.BitmapUtils;

import params.DownloadParams;

public class ImageDownloadTask extends DownloadFileTask {
	public ImageDownloadTask(DownloadParams downloadParams) {
		super(downloadParams);
	}

	@Override
	protected String s(byte[] data) {
		return BitmapUtils.saveBitmap(b.getContext(), data, b.getFileName(), BitmapUtils.ImageSize.FULL, null);
	}
}
