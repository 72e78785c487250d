/*
 * Builds an AppCompat AlertDialog whose whole content is one custom body view, either inflated
 * from a layout resource (aa_dialog_fragment_body by default) or passed in ready-made. Each setter
 * looks up a title, message or button view by id inside that body and fills it in. create() then
 * hides every button whose setter never ran, shows the message at title size when no title was
 * set, and builds the dialog. Buttons and title must therefore be set before create(), since that
 * is when these choices are made.
 */
package app.maps;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dormevio.android.dormevio.R;

public class DialogHelper {
    /**
     * Set by setMessage or setMessageGravity; create() treats null as no message and skips
     * resizing.
     */
    private TextView messageView;
    /**
     * Stays null until setTitle runs; create() and getTitle treat null as no title.
     */
    private TextView titleView;
    /**
     * Themed with AADialogTheme; its context also resolves the string and dimension resources used
     * here.
     */
    androidx.appcompat.app.AlertDialog.Builder dialogBuilder;

    private ViewGroup bodyView;
    /**
     * Non-null only after the matching setter; create() hides the view of any still null.
     */
    private Button positiveButton, negativeButton;

    public DialogHelper(Activity activity) {
        initialize(activity, R.layout.aa_dialog_fragment_body);
    }

    public DialogHelper(Activity activity, int bodyViewId) {
        initialize(activity, bodyViewId);
    }

    /**
     * The given view is used as the body as is, so it must contain the ids that the setters and
     * create() look up.
     */
    public DialogHelper(Activity activity, ViewGroup bodyView) {
        dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.AADialogTheme);
        this.bodyView = bodyView;
    }

    /**
     * Resolves string resources through the builder's themed context, so no Activity reference is
     * kept.
     */
    private String getString2(int resId) {
        return dialogBuilder.getContext().getString(resId);
    }

    /**
     * Inflated with no parent; setView in create() attaches it to the dialog.
     */
    private void initialize(Activity activity, int bodyViewId) {
        dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.AADialogTheme);
        bodyView = (ViewGroup) View.inflate(activity, bodyViewId, null);
    }

    /**
     * Must run after the setters. For example, if only setPositiveButton was called,
     * negativeButton is still null, so the negative button view is set GONE.
     */
    public androidx.appcompat.app.AlertDialog create() {
        // Without a title the message is shown at title size
        if (titleView == null && messageView != null) {
            // getDimension returns pixels, hence COMPLEX_UNIT_PX rather than sp.
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialogBuilder.getContext().getResources().getDimension(R.dimen.aa_dialog_title_size));
        }
        dialogBuilder.setView(bodyView);
        if (positiveButton == null) {
            bodyView.findViewById(R.id.positiveButton).setVisibility(View.GONE);
        }
        if (negativeButton == null) {
            bodyView.findViewById(R.id.negativeButton).setVisibility(View.GONE);
        }
        return dialogBuilder.create();
    }

    public ViewGroup getBodyView() {
        return bodyView;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    public void setCancelable(Boolean flag) {
        dialogBuilder.setCancelable(flag);
    }

    public void setMessage(int messageId) {
        setMessage(getString2(messageId));
    }

    public void setMessage(String message) {
        messageView = bodyView.findViewById(R.id.messageTextView);
        messageView.setText(message);
    }

    /**
     * Also marks a message as present, so create() applies title-size text even if setMessage was
     * never called.
     */
    public void setMessageGravity(Integer gravity) {
        messageView = bodyView.findViewById(R.id.messageTextView);
        messageView.setGravity(gravity);
    }

    public void setNegativeButton(int textId, View.OnClickListener onClickListener) {
        setNegativeButton(getString2(textId), onClickListener);
    }

    /**
     * The listener goes on the body's own button view, not through the builder, so the dialog
     * stays open after a click unless the listener closes it.
     */
    public void setNegativeButton(String text, View.OnClickListener onClickListener) {
        negativeButton = bodyView.findViewById(R.id.negativeButton);
        negativeButton.setOnClickListener(onClickListener);
        negativeButton.setText(text);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialogBuilder.setOnDismissListener(listener);
    }

    public void setPositiveButton(int textId, View.OnClickListener onClickListener) {
        setPositiveButton(getString2(textId), onClickListener);
    }

    public void setPositiveButton(String text, View.OnClickListener onClickListener) {
        positiveButton = bodyView.findViewById(R.id.positiveButton);
        positiveButton.setText(text);
        positiveButton.setOnClickListener(onClickListener);
    }

    /**
     * Returns null until setTitle is called, whatever text the layout holds.
     */
    public String getTitle() {
        return titleView == null ? null : titleView.getText().toString();
    }

    /**
     * Only this call makes the title view visible; without it, create() enlarges the message
     * instead.
     */
    public void setTitle(String title) {
        titleView = bodyView.findViewById(R.id.titleTextView);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }
}
