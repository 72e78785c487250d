/*
 * Shows a time picker dialog seeded from the HOUR, MINUTE and MODE arguments, and on OK passes the
 * chosen hour and minute to a listener set through setListener. With MODE true the picker is built
 * under AAAppTheme in forced 24-hour view; otherwise it follows the device's 24-hour setting.
 * onCreateDialog creates the picker that onResume later restyles. The restyling replaces a private
 * NumberPicker divider field on each wheel through reflection.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.AppLog;
import com.dormevio.android.dormevio.R;

import java.lang.reflect.Field;

import app.base.BaseActivity;
import app.databinding.AaDialogButtonsBinding;
import app.maps.DialogHelper;
import tracing.ClickTracer;

public class TimePickerDialog extends BaseActivity {
	AaDialogButtonsBinding binding;
	private TimePicker timePicker;
	/**
	 * This stays null unless setListener is called, and in that case OK just dismisses.
	 */
	private TimeListener listener;

	/**
	 * For example, newInstance(7, 30, false) opens at 07:30 in the device's own time format.
	 */
	public static TimePickerDialog newInstance(int hour, int minute, boolean mode) {
		TimePickerDialog fragment = new TimePickerDialog();
		Bundle data = new Bundle();

		data.putInt("HOUR", hour);
		data.putInt("MINUTE", minute);
		data.putBoolean("MODE", mode);

		fragment.setArguments(data);
		return fragment;
	}

	private void applyDividerStyle() {

		// only the themed 24-hour mode gets the custom divider
		if (getArguments() != null && !getArguments().getBoolean("MODE")) {
			return;
		}
		if (timePicker == null) {
			return;
		}

		// control the style of the divider
		final ViewGroup spinnerPicker = (ViewGroup) ((LinearLayout) timePicker.getChildAt(0)).getChildAt(0);

		for (int i = 0; i < spinnerPicker.getChildCount(); i++) {
			// A child that is not a NumberPicker fails the cast. The exception is logged and the
			// loop moves on to the next child.
			try {
				NumberPicker numberPicker = (NumberPicker) spinnerPicker.getChildAt(i);
				replaceDivider(numberPicker);
			} catch (Exception e) {
				AppLog.logDebug("HomeTimePickerFragment", e.getMessage());
			}
		}
	}

	private void replaceDivider(NumberPicker numberPicker) {

		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
		for (Field pf : pickerFields) {
			// Only the field named mSelectionDivider is replaced, and the loop stops after it
			// whether or not the set succeeds.
			if (pf.getName().equals("mSelectionDivider")) {
				pf.setAccessible(true);
				try {
					// A failed set is ignored, which leaves that wheel's default divider in place.
					pf.set(numberPicker, ContextCompat.getDrawable(getActivity(), R.drawable.background_divider));
				} catch (Exception e) {
				}
				break;
			}
		}
	}

	@Override
	protected String getScreenName() {
		return AnalyticsTracker.INSTANCE.getScreenNameWithSuffix(this.getActivity(),"TimePickerprompt");
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		LinearLayout mainLayout = new LinearLayout(getActivity());
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		binding = AaDialogButtonsBinding.inflate(getLayoutInflater(), null, false);
		mainLayout.addView(binding.getRoot());

		DialogHelper helper = new DialogHelper(getActivity(), mainLayout);
		helper.setPositiveButton(getString(R.string.ok_button), this::onOkClick);
		helper.setNegativeButton(getString(R.string.cancel), this::onCancelClick);


		if (getArguments() != null && getArguments().getBoolean("MODE")) {

			// The theme wrapper affects only this picker's styling, and in this mode the picker
			// always shows 24-hour time.
			Context wrapper = new ContextThemeWrapper(getActivity(), R.style.AAAppTheme);
			timePicker = new TimePicker(wrapper);
			timePicker.setIs24HourView(true);
		} else {
			timePicker = new TimePicker(getActivity());
			timePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
		}

		timePicker.setHour(getArguments().getInt("HOUR"));
		timePicker.setMinute(getArguments().getInt("MINUTE"));

		// Index 0 places the picker at the top of the helper's body view.
		helper.getBodyView().addView(timePicker, 0);

		return helper.create();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume once the picker exists, so the divider is reapplied each time
		// the dialog comes back to the front.
		applyDividerStyle();
	}

	private void onOkClick(View view) {
		ClickTracer.onClickEnter(view);
		try {
			handleOk(view);
		} finally {
			ClickTracer.onClickExit();
		}
	}

	private void onCancelClick(View view) {
		ClickTracer.onClickEnter(view);
		try {
			handleCancel(view);
		} finally {
			ClickTracer.onClickExit();
		}
	}

	private void handleCancel(View view) {
		dismiss();
	}

	private void handleOk(View view) {
		// The picker's current values are read before dismiss, and are handed over only when a
		// listener is set.
		notifyTimeSelected(timePicker.getHour(), timePicker.getMinute());
		dismiss();
	}

	public void notifyTimeSelected(int hour, int minute) {
		if (listener != null) {
			listener.onTimeSet(hour, minute);
		}
	}

	public void setListener(TimeListener listener) {
		this.listener = listener;
	}

	public interface TimeListener {
		void onTimeSet(int hour, int minute);
	}
}
