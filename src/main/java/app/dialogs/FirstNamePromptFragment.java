/*
 * Asks for the user's first name in a one-field edit dialog and keeps it in the shared membership
 * details. newInstance fills the arguments with data type code 10 and the title and label strings,
 * and onAttach takes the host as listener if it implements FirstNamePromptListener. The base
 * dialog reads and saves through the adapter from getModel, and then onSaved calls submit2 on the
 * host.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import app.base.EditDialogFragment;
import app.membership.MembershipHelper;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.model.LocalStore;
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails;

public class FirstNamePromptFragment extends EditDialogFragment {

    private FirstNamePromptListener listener;

    /**
     * Empty public constructor, which the framework needs to recreate the fragment from its
     * arguments.
     */
    public FirstNamePromptFragment() {

    }

    public static FirstNamePromptFragment newInstance(Context con) {
        FirstNamePromptFragment frag = new FirstNamePromptFragment();

        Bundle args = new Bundle();

        args.putInt("DATA_TYPE", 10);
        args.putString("TITLE", con.getString(R.string.please_enter_your_first_name));
        args.putString("FIELDNAME", con.getString(R.string.first_name));

        frag.setArguments(args);

        return frag;
    }

    @Override
    protected String getScreenName() {
        return "FirstNameprompt";
    }

    @Override
    public LocalStore getModel() {
        return new FirstNameModelAdapter();
    }

    @Override
    public void onSaved() {
        listener.submit2();
    }

    @Override
    public void onAttach(Context con) {
        super.onAttach(con);

        if (con instanceof FirstNamePromptFragment.FirstNamePromptListener) {
            listener = (FirstNamePromptFragment.FirstNamePromptListener)con;
        }
    }

    public interface FirstNamePromptListener {
        void submit2();
    }

    private class FirstNameModelAdapter implements LocalStore {

        @Override
        public void init(Context context) {

        }

        @Override
        public String get(String attr) {
            // Returns the first name whatever attr is passed.
            return MembershipHelper.getMembershipDetails().getFirstName();
        }

        @Override
        public void put(String attr, String value) {
            // Fetches the details, sets only the first name and stores the same object back, so
            // the other fields keep their values.
            SignInDetails details = MembershipHelper.getMembershipDetails();
            details.setFirstName(value);
            MembershipHelper.setMembershipDetails(details);
        }
    }

    @Override
    public void addField(EditText field, String fieldLabel, int fieldDataType) {
        super.addField(field, fieldLabel, fieldDataType);
        field.setHint(R.string.first_name);
    }
}
