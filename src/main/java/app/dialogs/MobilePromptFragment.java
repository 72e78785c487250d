/*
 * Prompts for a mobile number in a one-field edit dialog and keeps it in the shared membership
 * details. The factory stores data type code 9 with the title and label, while the hint comes from
 * a separate mobile-number hint string. Reading returns the stored phone as it is. Saving strips
 * spaces and writes only when the result differs from what is stored. After a save, onSaved calls
 * submit4 on the host, which onAttach took as the listener if it implements MobilePromptListener.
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

public class MobilePromptFragment extends EditDialogFragment {

    /**
     * Package-private, unlike the listener fields of the other prompts; null unless the host
     * implements MobilePromptListener.
     */
    MobilePromptListener listener;

    public static MobilePromptFragment newInstance(Context con) {
        MobilePromptFragment frag = new MobilePromptFragment();

        Bundle args = new Bundle();

        args.putInt("DATA_TYPE", 9);
        args.putString("TITLE", con.getString(R.string.please_enter_the_phone_number));
        args.putString("FIELDNAME", con.getString(R.string.account_mobile_number));

        frag.setArguments(args);

        return frag;
    }

    @Override
    protected String getScreenName() {
        return "Mobileprompt";
    }

    @Override
    public LocalStore getModel() {
        return new MobileModelAdapter();
    }

    @Override
    public void onSaved() {
        listener.submit4();
    }

    @Override
    public void addField(EditText field, String fieldLabel, int fieldDataType) {
        super.addField(field, fieldLabel, fieldDataType);
        field.setHint(R.string.mobile_number_hint);
    }

    @Override
    public void onAttach(Context con) {
        super.onAttach(con);
        if (con instanceof MobilePromptFragment.MobilePromptListener) {
            listener = (MobilePromptFragment.MobilePromptListener)con;
        }
    }

    public interface MobilePromptListener {
        void submit4();
    }

    /**
     * Stores the mobile number with all spaces removed, only when it changed.
     */
    private class MobileModelAdapter implements LocalStore {

        @Override
        public void init(Context context) {
        }

        @Override
        public String get(String attr) {
            return MembershipHelper.getMembershipDetails().getPhone();
        }

        @Override
        public void put(String attr, String value) {

            // Only space characters go, while tabs, dashes and brackets stay; for example "0123
            // 456 789" becomes "0123456789".
            String trimmedPhone = value.replace(" ", "");

            SignInDetails details = MembershipHelper.getMembershipDetails();

            String currentPhone = details.getPhone();
            // With no stored phone (null), the new value is always written.
            if (currentPhone != null && currentPhone.equals(trimmedPhone)) {
                return; // no change
            }

            details.setPhone(trimmedPhone);
            MembershipHelper.setMembershipDetails(details);
        }
    }

}
