/*
 * Base for steps scoped to one brand. The brand id and the listener are protected fields, filled
 * by the setters, which subclasses read in execute and report through.
 */
package app.tasks;

import app.messaging.controller.TaskStatus;
import messaging.controller.FailureType;

/**
 * A step of a brand's connection, run for that brand; it reports success, or why and with what
 * status the connection failed.
 */
public abstract class BrandTask {

    public interface Listener {
        void onSuccess();

        /**
         * A failure carries its type, the task status and the exception behind it.
         */
        void onError(FailureType type, TaskStatus status, Exception cause);
    }

    protected String brandId;
    protected Listener listener;

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public abstract String getTaskName();

    public abstract void execute();
}
