/*
 * Shows a blocking progress indicator as a dialog with a transparent background and no dimming
 * behind it. Cancelling is turned off on both the fragment and the builder, so back presses and
 * outside taps leave it open until the host dismisses it.
 */
package app.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;

public class ProgressDialog extends BaseDialogFragment {
    @Override
    protected String getScreenName() {
        return AnalyticsTracker.INSTANCE.getScreenNameWithSuffix(getActivity(), "Progress" + "prompt");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set on the fragment as well, because the DialogFragment applies its own cancelable flag
        // to the dialog it shows.
        setCancelable(false);
        androidx.appcompat.app.AlertDialog.Builder progress = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.AADialogTranparentTheme);
        progress.setCancelable(false);
        progress.setView(new AAFestivalsProgressView(getActivity()));
        final Dialog create = progress.create();
        final Window window = create.getWindow();
        // The window is read after create(), when it exists; clearing the background and dim
        // leaves only the progress view visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return create;
    }
}
