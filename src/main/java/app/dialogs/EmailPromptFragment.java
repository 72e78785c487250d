/*
 * Shows a one-field edit dialog that asks for the user's email, reading the current value from the
 * shared membership details and writing the new one back to them. The factory fills the fragment
 * arguments, and the host becomes the listener when it attaches. The base dialog works through the
 * model from getModel, and onSaved then tells the host through submit3.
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

public class EmailPromptFragment extends EditDialogFragment {

    /**
     * Set in onAttach only when the host context implements EmailPromptListener, and stays null
     * otherwise.
     */
    private EmailPromptListener listener;

    public static EmailPromptFragment newInstance(Context con) {
        EmailPromptFragment frag = new EmailPromptFragment();

        Bundle args = new Bundle();

        // Data type code 2, the title and the field label go into the arguments, which the
        // framework keeps when it recreates the fragment.
        args.putInt("DATA_TYPE", 2);
        args.putString("TITLE", con.getString(R.string.please_enter_your_email));
        args.putString("FIELDNAME", con.getString(R.string.email));

        frag.setArguments(args);

        return frag;
    }


    @Override
    protected String getScreenName() {
        return "Emailprompt";
    }

    @Override
    public LocalStore getModel() {
        return new EmailModelAdapter();
    }

    @Override
    public void onSaved() {
        listener.submit3();
    }

    @Override
    public void addField(EditText field, String fieldLabel, int fieldid) {
        super.addField(field, fieldLabel, fieldid);

        field.setHint(R.string.email);
    }

    @Override
    public void onAttach(Context con) {
        super.onAttach(con);

        if (con instanceof EmailPromptFragment.EmailPromptListener) {
            listener = (EmailPromptFragment.EmailPromptListener)con;
        }
    }

    public interface EmailPromptListener {
        void submit3();
    }


    private static class EmailModelAdapter implements LocalStore {

        @Override
        public void init(Context context) {

        }

        @Override
        public String get(String attr) {
            return MembershipHelper.getMembershipDetails().getEmail();
        }

        @Override
        public void put(String attr, String value) {
            // Read, change the email, write back: the other fields of the fetched details are
            // passed back as they were.
            SignInDetails details = MembershipHelper.getMembershipDetails();
            details.setEmail(value);
            MembershipHelper.setMembershipDetails(details);
        }
    }

}
