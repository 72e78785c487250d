/*
 * Seeds a DatePickerDialog from its date argument and passes the user's pick to the listener. The
 * fragment must come from newInstance, because requireArguments throws when there are no
 * arguments.
 */
package dialogs

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/**
 * Date picker that opens on the date given as "d/M/yyyy" (today when it can't be read) and hands
 * the chosen year, month (from 0) and day to its listener.
 */
class DatePickerFragment : DialogFragment() {

    /**
     * Kept only in memory, so a recreated fragment has no listener until it is set again, and
     * picks made before then go nowhere.
     */
    private var listener: ((year: Int, month: Int, dayOfMonth: Int) -> Unit)? = null

    fun setOnDateSetListener(listener: (year: Int, month: Int, dayOfMonth: Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val calendar = Calendar.getInstance()
        // Parts that are not numbers are dropped, so "25/x/2023" gives two parts and today stays;
        // "25/12/2023" sets year 2023, month 11, day 25, taking 1 off the month because Calendar
        // counts months from 0.
        val parts = requireArguments().getString(ARG_DATE).orEmpty().split("/").mapNotNull { it.trim().toIntOrNull() }
        if (parts.size == 3) calendar.set(parts[2], parts[1] - 1, parts[0])
        return DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth -> listener?.invoke(year, month, dayOfMonth) },
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        )
    }

    companion object {
        private const val ARG_DATE = "date"

        fun newInstance(date: String) = DatePickerFragment().apply { arguments = bundleOf(ARG_DATE to date) }
    }
}
