/*
 * Edits one free-text location note in an EditDialogFragment and keeps the text in the fragment's
 * own argument Bundle under "notes". newInstance seeds that Bundle with the title, DATA_TYPE and
 * the starting notes. addField fills the input from the store and keeps a character counter up to
 * date. The save listener writes the trimmed input back and passes it to the listener through
 * onSaved. Cancelling, either through the dismiss hook or through the cancel listener set in
 * onResume, records a cancel and calls onNotesCancelled. A listener is attached only when the host
 * is BreakdownMapActivity.
 */
package app.breakdown.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.model.LocalStore;
import com.dormevio.android.dormevio.ui.breakdown.activities.map.BreakdownMapActivity;
import com.dormevio.android.dormevio.utils.UiHelper;

import java.util.Locale;
import java.util.Objects;

import app.base.EditDialogFragment;
import tracing.ClickTracer;

public class LocationNotesDialog extends EditDialogFragment {

    public interface LocationNotesListener {

        void onNotesSaved(final String notes);

        void onNotesCancelled();
    }

    private LocationNotesListener listener;
    /**
     * Assigned at the start of bindFields, ahead of super.bindFields, because the watcher from
     * addField writes to it, including when addField's own setText fires the watcher.
     */
    private TextView charCountView;

    /**
     * getModel returns a new instance on every call, but all instances share state because they
     * read and write the arguments Bundle; the key argument is ignored, so every field maps to
     * "notes", and init does nothing.
     */
    private class NotesDataStore implements LocalStore {
        @Override
        public void init(Context context) {

        }

        @Override
        public void put(String key, String value) {
            getArguments().putString("notes", value);
        }

        @Override
        public String get(final String key) {
            return getArguments().getString("notes");
        }
    }

    @Override
    protected String getScreenName() {
        return "";
    }

    @Override
    protected View.OnClickListener createSaveListener() {
        // This tracking call runs when the listener is created, not when the button is clicked.
        trackInteraction("breakdown", "location notes", "ok",
                "breakdown location notes : ok", "ok");
        return (v) -> {
            ClickTracer.enterClick(v);
            try {
                // Every field writes the same "notes" entry, so with more than one field the last
                // one's value wins.
                for (FieldEntry field : fields) {
                    final String value = field.input.getText().toString().trim();
                    final LocalStore model = getModel();
                    model.put(field.key, value);
                    model.init(getActivity());
                }
                // onSaved reads back the value just stored, so input "  kerb side " reaches the
                // listener as "kerb side".
                onSaved();
                dismiss();
            } finally {
                ClickTracer.exitClick();
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_breakdown_notes;
    }

    @Override
    public LocalStore getModel() {
        return new NotesDataStore();
    }

    @Override
    protected void bindFields(final Bundle bundle, final ViewGroup root) {
        charCountView = root.findViewById(R.id.char_count);
        super.bindFields(bundle, root);
        EditText edit = root.findViewById(R.id.editTextView);
        // Focuses the text field and opens the keyboard so the user can type at once.
        edit.requestFocus();
        UiHelper.showKeyboard(root.getContext(), edit);
    }

    @Override
    protected void onBeforeDismiss() {
        super.onBeforeDismiss();

        trackInteraction("breakdown", "location notes", "cancel",
                "breakdown location notes : cancel", "cancel");

        if (listener != null) {
            listener.onNotesCancelled();
        }
    }

    @Override
    public void onSaved() {
        if (listener != null) {
            // Passing null is fine because NotesDataStore ignores the key.
            listener.onNotesSaved(getModel().get(null));
        }
    }

    /**
     * Used by the cancel listener set in onResume, for example on an outside touch or back press;
     * it mirrors onBeforeDismiss by notifying the listener and then tracking.
     */
    private void onNotesDismissed(DialogInterface dialog) {
        if (listener != null) {
            listener.onNotesCancelled();
        }

        trackInteraction("breakdown", "location notes", "cancel",
                "breakdown location notes : cancel", "cancel");
    }

    public static LocationNotesDialog newInstance(Context context, final String notes) {
        final LocationNotesDialog dialog = new LocationNotesDialog();
        Bundle args = new Bundle();
        args.putInt("DATA_TYPE", 0);
        args.putString("TITLE", context.getString(R.string.location_notes));
        args.putString("notes", notes);
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    public void addField(final EditText input, final String key, final int hints) {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final int textLength = s.length();
                charCountView.setText(String.format(Locale.UK, getString(R.string.text_count), textLength));
            }
        });
        final LocalStore ds = getModel();
        String initialValue = ds.get(key);
        if (!TextUtils.isEmpty(initialValue)) {
            input.setText(initialValue);
        }

        fields.add(new FieldEntry(input, hints, key));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes BreakdownMapActivity implements LocationNotesListener; any other host
        // leaves listener null, and the callbacks are skipped.
        if (context instanceof BreakdownMapActivity) {
            this.listener = (LocationNotesListener) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on every resume; requireNonNull throws if the fragment has no dialog.
        Objects.requireNonNull(getDialog()).setCanceledOnTouchOutside(true);

        Objects.requireNonNull(getDialog())
                .setOnCancelListener(di -> onNotesDismissed(di));
    }
}
