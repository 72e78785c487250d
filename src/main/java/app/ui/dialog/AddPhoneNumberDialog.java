/*
 * Edit dialog that collects one phone number and hands it to the host activity. Its LocalStore
 * bridge keeps the entered value in the fragment's arguments bundle, so onSaved reads back what
 * went through the bridge and forwards it to PhoneNumberListener when the host is a
 * BreakdownLaunchActivity.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.model.LocalStore;
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownLaunchActivity;

import app.base.EditDialogFragment;
import breakdown.BreakdownTaskStore;

public class AddPhoneNumberDialog extends EditDialogFragment {

    public interface PhoneNumberListener {
        void onPhoneNumberSubmitted(String phoneNumber);
    }

    public static AddPhoneNumberDialog newInstance(String title) {
        AddPhoneNumberDialog dialog = new AddPhoneNumberDialog();

        Bundle args = new Bundle();
        args.putInt("DATA_TYPE", 1);
        args.putString("TITLE", title);

        dialog.setArguments(args);
        return dialog;
    }

    PhoneNumberListener listener;

    @Override
    protected String getScreenName() {
        return "AddPhoneNumberprompt";
    }

    @Override
    public LocalStore getModel() {
        // A new bridge on each call still sees the same value, because every bridge reads and
        // writes the same arguments bundle.
        return 	new PhoneNumberBridge();
    }
    
    @Override
    public void onSaved() {
        // Null if nothing was stored through the bridge; the listener then receives null.
        String mobileNumber = getArguments().getString("MOBILE_NUMBER_VALUE");

        if (listener != null) {
            listener.onPhoneNumberSubmitted(mobileNumber);
        }
    }

    @Override
    public void addField(EditText input, String fieldName, int dataType) {
        super.addField(input, fieldName, dataType);

        // The hint follows the saved breakdown task: the contact-number hint when atHomeAddress is
        // true, else the mobile-number hint.
        input.setHint(BreakdownTaskStore.loadTask(getActivity()).atHomeAddress ?R.string.contact_number_hint : R.string.mobile_number_hint);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if ((context instanceof BreakdownLaunchActivity)) {
            // The cast assumes BreakdownLaunchActivity implements PhoneNumberListener; any other
            // host leaves listener null, so a saved number reaches no one.
            listener = (PhoneNumberListener)context;
        }
    }

    private class PhoneNumberBridge implements LocalStore {

        @Override
        public String get(String key) {
            return getArguments().getString("MOBILE_NUMBER_VALUE");
        }

        @Override
        public void put(String key, String value) {
            getArguments().putString("MOBILE_NUMBER_VALUE", value);
        }

		@Override
		public void init(Context context) {
			
		}
    }
}
