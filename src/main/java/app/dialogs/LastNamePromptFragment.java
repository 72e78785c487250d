/*
 * Prompts for the user's last name in a one-field edit dialog backed by the shared membership
 * details. The factory stores data type code 10, the same code the first-name prompt uses,
 * together with the title and label. The host activity becomes the listener on attach when it
 * implements LastNamePromptListener. Reads and writes go through the adapter from getModel, and
 * after a save onSaved calls submit on the host.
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

public class LastNamePromptFragment extends EditDialogFragment {

    /**
     * Null unless the attaching context implements LastNamePromptListener.
     */
    private LastNamePromptListener listener;

    public static LastNamePromptFragment newInstance(Context con) {
        LastNamePromptFragment frag = new LastNamePromptFragment();

        Bundle args = new Bundle();

        args.putInt("DATA_TYPE", 10);
        args.putString("TITLE", con.getString(R.string.please_enter_your_last_name));
        args.putString("FIELDNAME", con.getString(R.string.last_name));

        frag.setArguments(args);

        return frag;
    }

    @Override
    protected String getScreenName() {
        return "LastNameprompt";
    }

    @Override
    public LocalStore getModel() {
        return new LastNameModelAdapter();
    }

    @Override
    public void onSaved() {
        listener.submit();
    }

    @Override
    public void addField(EditText field, String fieldLabel, int fieldid) {
        super.addField(field, fieldLabel, fieldid);

        // Sets the last-name hint once the base method has handled the field.
        field.setHint(R.string.last_name);
    }

    @Override
    public void onAttach(Context con) {
        super.onAttach(con);

        if (con instanceof LastNamePromptFragment.LastNamePromptListener) {
            listener = (LastNamePromptFragment.LastNamePromptListener)con;
        }
    }

    public interface LastNamePromptListener {
        void submit();
    }

    private class LastNameModelAdapter implements LocalStore {

        @Override
        public void init(Context context) {

        }

        @Override
        public String get(String attr) {
            return MembershipHelper.getMembershipDetails().getLastName();
        }

        @Override
        public void put(String attr, String value) {
            // Read-modify-write on the membership details: only the last name changes before they
            // are stored again.
            SignInDetails details = MembershipHelper.getMembershipDetails();
            details.setLastName(value);
            MembershipHelper.setMembershipDetails(details);
        }
    }

}
