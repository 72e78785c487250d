/*
 * Shows an alert with only an OK button, whose text is the place_added string filled with an
 * address. newInstance keeps the address in the fragment's arguments, which survive recreation,
 * and onCreateDialog reads it back from there, so a rebuilt dialog shows the same text.
 */
package app.map.poi

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dormevio.android.dormevio.R

/**
 * Tells the member that a place was added to their saved places.
 */
class HomeDialogs : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.place_added, requireArguments().getString(ADDRESS)))
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    companion object {
        private const val ADDRESS = "address"

        fun newInstance(address: String?): HomeDialogs = HomeDialogs().apply {
            arguments = Bundle().apply { putString(ADDRESS, address) }
        }
    }
}
