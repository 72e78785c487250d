/*
 * Shows a date picker that starts from an epoch-millisecond argument and reports the chosen date
 * to a subclass, together with the time of day taken from that same starting instant.
 * onCreateDialog splits the start instant into date fields for the picker and stores hour, minute
 * and second back into the arguments bundle. onDatePicked later reads those stored values, so the
 * bundle is the state shared between building the dialog and confirming it. Subclasses implement
 * onDateTimeSet to receive the result.
 */
package app.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.dormevio.android.dormevio.R;

import java.util.Calendar;

import app.maps.DialogHelper;
import tracing.ClickTracer;

public abstract class DateTimeDialog extends BaseDialogFragment {

    private DatePicker picker;
    /**
     * Set by the picker's change listener and never cleared, so once the user changes the date it
     * stays true for this fragment instance.
     */
    private boolean dateChanged = false;

    /**
     * Month is zero-based, as in Calendar and DatePicker, so January arrives as 0.
     */
    public abstract void onDateTimeSet(int year, int month, int day, int hour, int minute, int seconds, boolean dateChanged);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Calendar.getInstance() uses the device's default time zone, so the fields below are
        // local wall-clock values.
        Calendar calGMT = Calendar.getInstance();
        calGMT.setTimeInMillis(getArguments().getLong("DATE_TIME"));

        int year = calGMT.get(Calendar.YEAR);
        int month = calGMT.get(Calendar.MONTH);
        int day = calGMT.get(Calendar.DAY_OF_MONTH);
        // Hour, minute and second are kept in the arguments because the picker only edits the
        // date; onDatePicked passes them on unchanged.
        getArguments().putInt("HOUR", calGMT.get(Calendar.HOUR_OF_DAY));
        getArguments().putInt("MINUTE", calGMT.get(Calendar.MINUTE));
        getArguments().putInt("SECONDS", calGMT.get(Calendar.SECOND));

        LinearLayout rootView = new LinearLayout(getActivity());
        rootView.setOrientation(LinearLayout.VERTICAL);
        View inflatedView = View.inflate(getActivity(), R.layout.aa_dialog_buttons_vehicle, null);
        rootView.addView(inflatedView);

        DialogHelper builder = new DialogHelper(getActivity(), rootView);
        builder.setPositiveButton(getString(R.string.ok_button), this::onOkClicked);
        builder.setNegativeButton(getString(R.string.cancel), this::onCancelClicked);


        // A missing MIN_DATE reads as 0, so any positive start time passes this check. If the
        // start is at or before the minimum, the dialog opens one second after it: with MIN_DATE
        // at 10:00:00, the date comes from 10:00:01 and SECONDS is stored as 1.
        if (getArguments().getLong("MIN_DATE") >= calGMT.getTimeInMillis()) {
            calGMT.setTimeInMillis(getArguments().getLong("MIN_DATE") + 1000);
            year = calGMT.get(Calendar.YEAR);
            month = calGMT.get(Calendar.MONTH);
            day = calGMT.get(Calendar.DAY_OF_MONTH);
            getArguments().putInt("HOUR", calGMT.get(Calendar.HOUR_OF_DAY));
            getArguments().putInt("MINUTE", calGMT.get(Calendar.MINUTE));
            getArguments().putInt("SECONDS", calGMT.get(Calendar.SECOND));
        }

        // With SPINNER set, the picker is built in a themed context; otherwise it uses the
        // activity's own theme.
        if (getArguments().getBoolean("SPINNER", false)) {
            Context context = new ContextThemeWrapper(getActivity(), R.style.AAAppTheme);
            picker = new DatePicker(context);
        } else {
            picker = new DatePicker(getActivity());
        }

        picker.setMinDate(getArguments().getLong("MIN_DATE"));

        // A MAX_DATE of 0, including when it is absent, means no upper limit is set.
        if (getArguments().getLong("MAX_DATE", 0) != 0) {
            picker.setMaxDate(getArguments().getLong("MAX_DATE"));
        }
        picker.init(year, month, day, this::onDateChanged);

        // Index 0 places the picker above whatever the helper's body view already holds.
        builder.getBodyView().addView(picker, 0);

        return builder.create();
    }

    private void onDateChanged(DatePicker widget, int year, int month, int day) {
        dateChanged = true;
    }

    // The click is reported to the tracer before and after it is handled.
    private void onCancelClicked(View v1) {
        ClickTracer.onClickStart(v1);
        try {
            dismiss();
            ClickTracer.onClickEnd();
        } catch (Throwable e) {
            ClickTracer.onClickEnd();
            throw e;
        }
    }

    private void onOkClicked(View v1) {
        ClickTracer.onClickStart(v1);
        try {
            // The result is delivered before dismiss, while the picker and arguments are still in
            // place.
            onDatePicked(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            dismiss();
            ClickTracer.onClickEnd();
        } catch (Throwable e) {
            ClickTracer.onClickEnd();
            throw e;
        }
    }


    public void onDatePicked(int year, int monthOfYear, int dayOfMonth) {
        onDateTimeSet(year, monthOfYear, dayOfMonth, getArguments().getInt("HOUR"),
                getArguments().getInt("MINUTE"), getArguments().getInt("SECONDS"),
                dateChanged);
    }
}
