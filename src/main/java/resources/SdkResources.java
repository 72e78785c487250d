/*
 * Holds string resource ids for the library's messages: upload and download failure toasts, and
 * the two reasons a message cannot be resent (closed conversation, masked message).
 */
package resources;

import com.dormevio.android.dormevio.R;

/**
 * The messages the messaging library shows, as the app's string resources.
 */
public final class SdkResources {
    public static final int UPLOAD_ERROR_TOAST = R.string.chat_upload_failed;
    public static final int DOWNLOAD_ERROR_TOAST = R.string.chat_download_failed;
    public static final int RESEND_CONVERSATION_CLOSED = R.string.chat_resend_conversation_closed;
    public static final int RESEND_MESSAGE_MASKED = R.string.chat_resend_message_masked;

    private SdkResources() {
    }
}
