/*
 * Adapts the plain TaskListener to the inner Listener that subclasses call. setTaskListener wraps
 * the given listener so that each outcome is posted through ThreadUtils to the UI thread. The
 * brand id comes from setSessionId.
 */
package app.tasks;

import app.preview.ThreadUtils;
import messaging.controller.TaskError;

/**
 * A setup step of a brand's messaging session. The session id it is given names the brand; its
 * outcome reaches the session's listener on the main thread (the socket answers on its own), a
 * failure as the connection task the error belongs to.
 */
public abstract class MessagingBrandTask implements Task {

    public interface Listener {
        void onSuccess();

        void onError(TaskError error, Exception cause);
    }

    protected String brandId;
    protected Listener listener;

    @Override
    public void setSessionId(String sessionId) {
        this.brandId = sessionId;
    }

    @Override
    public void setTaskListener(final TaskListener taskListener) {
        // A null task listener makes listener null, rather than a wrapper that ignores calls.
        listener = taskListener == null ? null : new Listener() {
            @Override
            public void onSuccess() {
                ThreadUtils.runOnUiThread(taskListener::onTaskSuccess);
            }

            @Override
            public void onError(TaskError error, Exception cause) {
                // Of the error, only its task reaches the task listener, together with the cause.
                ThreadUtils.runOnUiThread(() -> taskListener.onTaskError(error.getTask(), cause));
            }
        };
    }
}
