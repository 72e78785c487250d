/*
 * Asks for a place name through EditDialogFragment, with its model backed by this fragment's
 * arguments bundle. newInstance stores a data type of 3 and the localized title. Field values are
 * read and written through BundleArgumentStore. onSaved reports a string from the arguments to a
 * NameListener, which is set only when the attached context is a HomeSetPlaceActivity.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.model.LocalStore;
import com.dormevio.android.dormevio.ui.home.activities.HomeSetPlaceActivity;

import app.base.EditDialogFragment;

public class PlaceNameDialog extends EditDialogFragment {

    private static final String TITLE = "Please enter a place name";

    NameListener listener;

    @Override
    protected String getScreenName() {
        return "NamePlaceprompt";
    }

    /**
     * Builds a new instance
     *
     * @return an instance carrying the data type and title arguments
     */
    public static PlaceNameDialog newInstance(Context context) {
        PlaceNameDialog instance = new PlaceNameDialog();
        Bundle data = new Bundle();

        data.putInt("DATA_TYPE", 3);
        data.putString("TITLE", context.getString(R.string.please_enter_a_place_name));

        instance.setArguments(data);
        return instance;
    }


    @Override
    public LocalStore getModel() {
        // A new store on each call holds no state of its own, because every read and write goes
        // straight to getArguments().
        return new BundleArgumentStore();
    }

    @Override
    public void onSaved() {
        // The key is the text of the TITLE constant, looked up in the same bundle that
        // BundleArgumentStore.put writes to.
        String name = this.getArguments().getString(TITLE);


        if (listener != null) {
            listener.onNameEntered(name);
        }
    }

    @Override
    public void addField(EditText editText, String title, int index) {
        super.addField(editText, title, index);
        // Input is capped at 20 characters, so pasting 25 characters keeps only the first 20.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        editText.setHint("Place name");
        editText.setContentDescription("Set place name");
    }

    private class BundleArgumentStore implements LocalStore {
        @Override
        public void init(Context context) {

        }

        @Override
        public String get(String key) {
            return PlaceNameDialog.this.getArguments().getString(key);
        }

        @Override
        public void put(String key, String value) {
            PlaceNameDialog.this.getArguments().putString(key, value);
        }
    }


    public interface NameListener {
        void onNameEntered(String name);
    }

    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);
        if (context instanceof HomeSetPlaceActivity) {
            listener = (NameListener) context;
        }
    }
}
