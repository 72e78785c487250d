/*
 * Lets the user pick a title from a list dialog and saves it into the shared membership details.
 * onCreateDialog builds the list from the titles string array. Each tap goes to onTitleSelected
 * with the row index, which stores the chosen text and then notifies the host if it attached as a
 * TitlePickerListener.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseActivity;
import app.membership.MembershipHelper;
import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails;

public class TitlePickerDialogFragment extends BaseActivity {

    private TitlePickerListener listener;

    public interface TitlePickerListener {
        void onTitleChosen();
    }

    @Override
    protected String getScreenName() {
        // The analytics tracker builds the screen name from the activity and the "Titleprompt"
        // suffix.
        return AnalyticsTracker.INSTANCE.getScreenNameWithSuffix(getActivity(), "Titleprompt");
    }

    @Override
    public void onAttach(Context con) {
        super.onAttach(con);

        if (con instanceof TitlePickerListener) {
            listener = (TitlePickerListener)con;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.edit_title).setItems(R.array.titles, this::onTitleSelected);

        return builder.create();
    }

    /**
     * which is the row index in R.array.titles: with five entries, which 4 gives 4 + 1 == 5 and
     * stores an empty title, while which 0 stores the first entry's text.
     */
    private void onTitleSelected(DialogInterface d, int which) {
        // The last entry stores an empty title; the others store their text.
        String[] titles = getResources().getStringArray(R.array.titles);

        // the last entry stands for no title
        String selectedTitle = (which + 1 == titles.length) ? "" :     titles[which];

        SignInDetails details = MembershipHelper.getMembershipDetails();
        details.setTitle(selectedTitle);
        MembershipHelper.setMembershipDetails(details);
        if (listener != null) listener.onTitleChosen();

    }

}
