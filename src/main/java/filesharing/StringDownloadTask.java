/*
 * Downloads a file through the inherited task and passes the received bytes to the messaging
 * manager's converter, returning the converted String as the saved result.
 */
package filesharing;

import com.evdedex.messaging.background.DownloadFileTask;

import app.messaging.controller.Branding2;

import app.files.DownloadParams;

public class StringDownloadTask extends DownloadFileTask {
    public StringDownloadTask(DownloadParams downloadParams) {
        super(downloadParams);
    }

    @Override
    protected String saveData(byte[] inputByteArray) {
        return Branding2.getInstance().getMessagingManager()
                .getConverter().convert(inputByteArray);
    }
}
