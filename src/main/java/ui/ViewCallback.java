/*
 * Callback for a view that can be shown, hidden, given a click listener and asked to display a
 * typed message. NoOpViewCallback implements each of these as an empty body.
 */
package ui;

import android.view.View;

public interface ViewCallback {
    public static class NoOpViewCallback implements ViewCallback {
        @Override
        public void hide() {}

        @Override
        public void setOnClickListener(View.OnClickListener onClickListener) {}

        @Override
        public void show() {}

        @Override
        public void showMessage(int msgType, String msg) {}
    }

    void hide();

    void setOnClickListener(View.OnClickListener onClickListener);

    void show();

    void showMessage(int msgType, String msg);
}
