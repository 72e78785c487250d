/*
 * Builds a single-field edit dialog whose title, store key and data type come from the fragment
 * arguments. onCreateDialog inflates the layout, lets bindFields register inputs through addField,
 * and wires the save and cancel buttons. addField shapes each EditText by its numeric data type
 * and prefills it from the LocalStore returned by getModel. On save, SaveClickListener checks each
 * registered field's trimmed text with the shared InputValidator and writes valid values into the
 * store. It then either calls onSaved and dismisses or shows every error in one toast, and both
 * button paths are wrapped in ClickTracer enter and exit calls.
 */
package app.base;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.model.LocalStore;
import com.dormevio.android.dormevio.utils.TextHelper;

import tracing.ClickTracer;
import validation3.InputValidator;

import java.util.ArrayList;
import java.util.List;

public abstract class EditDialogFragment extends BaseActivity {

    /**
     * One validator instance, obtained from getInstance, serves every field check and error
     * message in the save listener.
     */
    private final InputValidator validator = InputValidator.getInstance();

    /**
     * Holds entries in the order addField registered them; it is recreated in onCreateDialog, so
     * addField works only after that point, and the save listener walks this list.
     */
    protected List<FieldEntry> fields;

    /**
     * Static accessor the inner save listener uses to reach the private validator.
     */
    static InputValidator getValidator(EditDialogFragment editDialogFragment) {
        return editDialogFragment.validator;
    }

    /**
     * The finally block runs ClickTracer.onClickExit even when the dismiss hook throws, so every
     * enter is paired with an exit.
     */
    private static void runTraced(EditDialogFragment fragment, View view) {
        ClickTracer.onClickEnter(view);
        try {
            fragment.saveAndDismiss(view);
        } finally {
            ClickTracer.onClickExit();
        }
    }

    /**
     * Used by the cancel button: it runs the subclass hook and dismisses without validating or
     * storing anything.
     */
    private void saveAndDismiss(View view) {
        onBeforeDismiss();
        dismiss();
    }

    public abstract LocalStore getModel();

    /**
     * Replaces any filters already set on the view with a single maximum-length filter.
     */
    private void limitLength(EditText view, int limit) {
        InputFilter[] inputFilters = { new InputFilter.LengthFilter(limit)};

        view.setFilters(inputFilters);
    }

    protected View.OnClickListener createSaveListener() {
        return new SaveClickListener();
    }

    /**
     * Reads the int stored under DATA_TYPE in the arguments; if that key is missing, Bundle.getInt
     * returns 0, which falls to the default branch of addField.
     */
    protected int getDataType(String typeName) {
        return getArguments().getInt("DATA_TYPE");
    }

    protected int getLayoutId() {
        return R.layout.aa_edit_dialog_fragment_body;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        // A fresh list for each dialog creation, so a recreated dialog does not keep entries
        // pointing at the previous dialog's views.
        this.fields = new ArrayList<FieldEntry>();

        // Inflated with no parent; the layout must contain the title and both button views looked
        // up below, and the default bindFields also needs editTextView.
        ViewGroup root = (ViewGroup) View.inflate(getActivity(), getLayoutId(), null);

        bindFields(bundle, root);

        TextView title = root.findViewById(R.id.titleTextView);

        title.setText(bundle.getString("TITLE"));

        Button save = root.findViewById(R.id.positiveButton);

        save.setOnClickListener(createSaveListener());

        Button cancel = root.findViewById(R.id.negativeButton);
        // Cancel goes through runTraced, which only calls onBeforeDismiss and dismiss.
        cancel.setOnClickListener( view -> runTraced(EditDialogFragment.this, view));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AADialogTheme);

        builder.setView(root);

        return builder.create();
    }

    /**
     * Registers one input. The store key is the FIELDNAME argument, falling back to the TITLE
     * string: with TITLE "Email" and no FIELDNAME, the value is read and written under "Email".
     */
    protected void bindFields(Bundle bundle, ViewGroup root) {
        EditText input = root.findViewById(R.id.editTextView);
        String fieldPostfix = bundle.getString("TITLE");

        addField(input, bundle.getString("FIELDNAME", fieldPostfix), getDataType(fieldPostfix));
    }

    protected void onBeforeDismiss() {}

    public void onSaved() {

    }

    /**
     * Types 1 and 9 share the phone keyboard, and 3 and 10 share word capitalisation; any type
     * outside 1 to 10 leaves the input's type and filters untouched. For example, type 8 gets an
     * 8-character limit, capital letters and the alphanumeric filter.
     */
    public void addField(EditText input, String fieldName, int dataType) {
        switch (dataType) {
            case 1:
            case 9:
                input.setInputType(InputType.TYPE_CLASS_PHONE);
                break;

            case 2:
                input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                TextHelper.applyNoSpaceFilter(input);
                break;

            case 3:
            case 10:
                input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                break;

            case 4:
                // Type 4 allows at most 17 characters.
                limitLength(input, 17);
                input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                break;

            case 5:
                input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                break;

            case 6:
                input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                TextHelper.applyAlphanumericFilter(input);
                break;

            case 7:
                input.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                break;

            case 8:
                limitLength(input, 8);
                input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                TextHelper.applyAlphanumericFilter(input);
                break;

            default:
        }

        // A null or empty stored value leaves the input blank; otherwise the text is shown with
        // the cursor placed after its last character.
        String value = getModel().get(fieldName);

        if (!TextUtils.isEmpty(value)) {
            input.setText(value);
            input.setSelection(input.getText().length());
        }

        // The entry ties the view to its store key and type so the save listener can validate and
        // store it later.
        fields.add(new FieldEntry(input, dataType, fieldName));
    }

    @Override
    public void onResume() {
        super.onResume();

        Dialog dialog = getDialog();

        // getDialog and getWindow can both return null, so each is checked before the keyboard
        // mode is changed.
        if (null != dialog) {
            Window window = dialog.getWindow();

            if (null != window) {
                //always show the soft keyboard when the dialog resumes
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
    }

    /**
     * Immutable link between an input view, the data type it is validated as, and the key its
     * value is stored under.
     */
    public static class FieldEntry {
        public final EditText input;
        public final int type;
        public final String key;

        public FieldEntry(EditText input, int type, String key) {
            this.input = input;
            this.type = type;
            this.key = key;

        }
    }

    /**
     * Checks every registered field on each save click and collects every failure instead of
     * stopping at the first.
     */
    private class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ClickTracer.onClickEnter(view);
            try {
                boolean valid = true;
                StringBuilder sb = new StringBuilder();

                // Each valid value is put into the store when the loop reaches it, so a click that
                // ends in an error toast still keeps the values of the fields that passed.
                for (FieldEntry next : fields) {
                    // Surrounding whitespace is trimmed before validation, and the trimmed text is
                    // what gets stored.
                    String value = next.input.getText()
                            .toString()
                            .trim();

                    if (getValidator(EditDialogFragment.this).isValid(next.type, value)) {
                        LocalStore localStore = getModel();

                        localStore.put(next.key, value);
                        // The store's init is called with the activity after every single put, not
                        // once at the end.
                        localStore.init(getActivity());
                    } else {
                        valid = false;
                        // Messages are separated by newlines, so two failing fields give
                        // "first\nsecond", with no newline before the first message.
                        if (!TextUtils.isEmpty(sb)) {
                            sb.append("\n");
                        }
                        sb.append(getValidator(EditDialogFragment.this).getErrorMessage(getActivity(),
                                next.type,
                                next.key));
                    }
                }

                // onSaved runs before dismiss, and only when every field passed.
                if (valid) {
                    onSaved();
                    dismiss();
                } else {
                    Toast.makeText(getActivity(), sb.toString(), Toast.LENGTH_LONG)
                            .show();
                }
            } finally {
                // Pairs the onClickEnter above even if validation or storing throws.
                ClickTracer.onClickExit();
            }
        }
    }
}
