/*
 * Bus event dispatched to ServiceVisitor.onSecondaryTaskSuccess, carrying the result string given
 * at construction, which getResult returns as it was passed.
 */
package app.event.connection;

import eventbus.BaseEvent;
import service.ServiceVisitor;
import visitor.EventVisitor;

public class SecondaryTaskSuccessEvent extends BaseEvent {
    private String result;

    public SecondaryTaskSuccessEvent(String result) {
        super("SecondaryTaskSuccessEvent");

        this.result = result;
    }

    @Override
    public void accept(EventVisitor visitor) {
        ((ServiceVisitor) visitor).onSecondaryTaskSuccess(this);
    }

    public String getResult() {
        return result;
    }
}
