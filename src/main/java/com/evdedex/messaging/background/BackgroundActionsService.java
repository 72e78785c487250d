package com.evdedex.messaging.background;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.files.FileType;
import app.logging.Logger;
import app.messaging.controller.Branding2;
import app.messaging.controller.MessagingManager;

/**
 * Runs the file transfers the controller sends it (1 upload, 2 download, 3 re-upload) through the
 * controller's uploader, and stops once every started transfer has ended.
 */
public class BackgroundActionsService extends Service {

    private int running;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        MessagingManager controller = Branding2.getInstance().getMessagingManager();
        FileSharingManager uploader = controller.getBackgroundUploader();
        String brandId = intent.getStringExtra("service_extra_brand_id");
        String targetId = intent.getStringExtra("service_extra_target_id");
        FileType fileType = FileType.values()[intent.getIntExtra("extra_file_type", FileType.UNKNOWN.ordinal())];
        int action = intent.getIntExtra("extra_action_type", 0);
        if (uploader == null || action < 1 || action > 3) {
            Logger.instance.warning("BackgroundActionsService", "Ignoring action " + action);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        started(controller, brandId);
        switch (action) {
            case 1:
                uploader.uploadFile(fileType, brandId, targetId, intent.getStringExtra("service_extra_file_uri"),
                        intent.getStringExtra("service_extra_file_caption"),
                        intent.getBooleanExtra("service_extra_image_from_camera", false), uploadEnd(controller, brandId));
                break;
            case 2:
                uploader.downloadFile(fileType, brandId, targetId, intent.getStringExtra("service_extra_file_uri"),
                        intent.getLongExtra("service_extra_message_row_id", -1L),
                        intent.getLongExtra("service_extra_file_row_id", -1L),
                        intent.getStringExtra("extra_conversation_id"), new FileSharingManager.DownloadCallback() {
                            @Override
                            public void onFailedDownload(Throwable exception) {
                                Logger.instance.debugWithCause("BackgroundActionsService", "download failed", exception);
                                ended(controller, brandId);
                            }

                            @Override
                            public void onDoneDownload() {
                                ended(controller, brandId);
                            }
                        });
                break;
            default:
                uploader.reUploadFile(fileType, brandId, targetId, intent.getStringExtra("service_extra_message"),
                        intent.getStringExtra("service_extra_event_id"),
                        intent.getLongExtra("extra_original_message_time", 0L),
                        intent.getLongExtra("service_extra_file_row_id", -1L), uploadEnd(controller, brandId));
                break;
        }
        return START_NOT_STICKY;
    }

    private FileSharingManager.UploadCallback uploadEnd(MessagingManager controller, String brandId) {
        return new FileSharingManager.UploadCallback() {
            @Override
            public void onDoneUpload() {
                ended(controller, brandId);
            }

            @Override
            public void onFailedUpload(Throwable exception) {
                Logger.instance.debugWithCause("BackgroundActionsService", "upload failed", exception);
                ended(controller, brandId);
            }
        };
    }

    private synchronized void started(MessagingManager controller, String brandId) {
        if (running++ == 0) {
            controller.onServiceStarted(brandId);
        }
    }

    private synchronized void ended(MessagingManager controller, String brandId) {
        if (--running == 0) {
            controller.onServiceStopped(brandId);
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
