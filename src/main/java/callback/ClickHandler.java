/*
 * Adapts a ClickListener and a fixed int id into a View.OnClickListener. Each click calls the
 * listener once with that id and the clicked view.
 */
package callback;

import android.view.View;

/**
 * A click listener that the data bindings attach to their views. It hands the click to the
 * binding together with the id the binding gave it, so one binding can tell its views apart.
 */
public final class ClickHandler implements View.OnClickListener {
    private final ClickListener listener;
    private final int sourceId;

    public ClickHandler(ClickListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        // A null listener passes the constructor and only fails here, with NullPointerException,
        // on the first click.
        listener.onClick(sourceId, callbackArg_0);
    }

    public interface ClickListener {
        void onClick(int sourceId, View callbackArg_0);
    }
}
