/*
 * Shows three confirmation dialogs for a conversation: ending the survey calls sendNormalTtr,
 * leaving calls sendUrgentTtr, and confirming calls resolveConversation. Each show method first
 * runs validateInput and opens no dialog when the brand is offline or inactive. A positive click
 * calls the MessagingManager, turns the returned SendBlockReason into a toast and then dismisses;
 * a negative click only dismisses.
 */
package ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.widget.TextView;
import android.widget.Toast;

import app.messaging.controller.SendBlockReason;
import app.messaging.controller.MessagingManager;

import com.dormevio.android.dormevio.R;

public class SurveyDialogHelper {
    /**
     * Supplies the connection check, the brand registry and the send and resolve calls that every
     * dialog action goes through.
     */
    private MessagingManager sdk;

    public SurveyDialogHelper(MessagingManager messagingManager) {
        this.sdk = messagingManager;
    }

    /**
     * True means block: a disconnected brand gets the no-network toast and true. Connection is
     * checked first, so a brand both offline and inactive shows only the network toast.
     */
    private boolean validateInput(String brandId , Context context) {
        if (!this.sdk.connectionManager.isConnected(brandId)) {
            showNoNetworkToast(context);
            return true;
        }
        if (!this.sdk.brandRegistry.isActive(brandId)) {
            showNotActiveToast(context);
            return true;
        }
        return false;
    }

    /**
     * The toast reflects the SendBlockReason returned by the send call. The dialog is dismissed after
     * the call whatever that status is.
     */
    private void onSurveyEndConfirmed(String dialogId , String brandId,Context context, DialogInterface dialog, int which) {
        showStatusToast(context, this.sdk.sendNormalTtr(dialogId, brandId));
        dialog.dismiss();
    }

    /**
     * The negative buttons of all three dialogs only dismiss; which is ignored.
     */
    private static void onFirstDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Same flow as ending the survey, but through sendUrgentTtr.
     */
    private void onSecondConfirmed(String dialogId,String brandId, Context context, DialogInterface dialog, int which) {
        showStatusToast(context, this.sdk.sendUrgentTtr(dialogId, brandId));
        dialog.dismiss();
    }

    private static void onSecondDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onThirdConfirmed(String brandId , Context context, DialogInterface dialog, int which) {
        showStatusToast(context, this.sdk.resolveConversation(brandId));
        dialog.dismiss();
    }

    private static void onThirdDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Creates a title view for the survey's dialog.
     * @param context the current context.
     * @param stringId the title's string resource.
     * @return TextView.
     * */
    public static TextView createTitleView(Context context , int stringId) {
        // The theme wrapper applies dialog_title_text to the view. getDimension gives pixels,
        // truncated by the int cast, and the bottom padding is zero.
        TextView title = new TextView(new ContextThemeWrapper(context, R.style.dialog_title_text), null, 0);
        int padding = (int)(context.getResources().getDimension(R.dimen.dialog_title_padding));
        title.setPadding(padding,padding,padding,0);
        title.setText(stringId);
        return title;
    }


    /**
     * This method is used only in showStatusToast().
     * */
    private void showSurveyInProgressToast(Context context) {
        Toast.makeText(context, R.string.survey_in_progress_message, Toast.LENGTH_LONG).show();
    }

    private void showNotActiveToast(Context context) {
        Toast.makeText(context, R.string.not_active_message, Toast.LENGTH_LONG).show();
    }

    private void showNoNetworkToast(Context context) {
        Toast.makeText(context, R.string.no_network_message, Toast.LENGTH_LONG).show();
    }

    /**
     * @param context Context
     * @param status the status as a result of calling "sendNormalTtr" / sendUrgentTtr / resolveConversation.
     * */
    private void showStatusToast(Context context ,  SendBlockReason status) {
        // Switching on a null enum would throw NullPointerException, so a null status shows
        // nothing.
        if(status == null)
            return;
        // Statuses other than these three show no toast.
        switch (status) {
            case NOT_ACTIVE:
                showNotActiveToast(context);
                break;

            case NO_NETWORK:
                showNoNetworkToast(context);
                break;

            case POST_SURVEY_IN_PROGRESS:
                showSurveyInProgressToast(context);
                break;
        }
    }

    /**
     * A true from validateInput means its toast is already shown, so no dialog opens.
     */
    public void showEndSurveyDialog(Context context, String dialogId , String brandId){
        if(validateInput(brandId , context))
            return;

        new AlertDialog.Builder(context, R.style.dialog_theme)
                .setCustomTitle(createTitleView(context , R.string.end_dialog_title))
                .setMessage(R.string.end_dialog_message)
                .setPositiveButton(R.string.dialog_positive_button, (dialog, which) -> onSurveyEndConfirmed(dialogId , brandId , context, dialog, which))
                .setNegativeButton(R.string.dialog_negative_button, (dialog, which) -> onFirstDismiss(dialog, which)).show();
    }

    /**
     * Mirrors showEndSurveyDialog with the leave title and message; its positive button routes to
     * onSecondConfirmed.
     */
    public void showLeaveDialog(Context context , String dialogId , String brandId){
        if(validateInput(brandId , context))
            return;

        new  AlertDialog.Builder(context, R.style.dialog_theme)
                .setCustomTitle(createTitleView(context , R.string.leave_dialog_title))
                .setMessage(R.string.leave_dialog_message)
                .setPositiveButton(R.string.dialog_positive_button, (dialog, which) -> onSecondConfirmed(dialogId, brandId, context, dialog, which))
                .setNegativeButton(R.string.dialog_negative_button, (dialog, which) -> onSecondDismiss(dialog, which)).show();
    }

    /**
     * Unlike the other two dialogs, this one needs no dialogId. Its positive action calls
     * resolveConversation with the brand only.
     */
    public void showConfirmDialog(Context context , String brandId) {

        if(validateInput(brandId , context))
            return;

        new  AlertDialog.Builder(context, R.style.dialog_theme)
                .setCustomTitle(createTitleView(context , R.string.confirm_dialog_title))
                .setTitle(R.string.confirm_dialog_title)
                .setMessage(R.string.confirm_dialog_message)
                .setPositiveButton(R.string.confirm_dialog_positive_button, (dialog, which) -> onThirdConfirmed(brandId,context, dialog, which))
                .setNegativeButton(R.string.dialog_negative_button, (dialog, which) -> onThirdDismiss(dialog, which)).show();

    }

}
