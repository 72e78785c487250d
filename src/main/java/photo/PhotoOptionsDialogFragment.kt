package photo

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dormevio.android.dormevio.R

/**
 * Asks whether a photo is taken with the camera or chosen from the gallery, and hands the choice
 * to the host activity when it is a [PhotoOptionsListener].
 */
class PhotoOptionsDialogFragment : DialogFragment() {

    interface PhotoOptionsListener {
        fun onOpenCamera()
        fun onOpenGallery()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val options = arrayOf(getString(R.string.take_a_picture), getString(R.string.choose_from_gallery))
        return MaterialAlertDialogBuilder(requireContext())
            .setItems(options) { _, which ->
                val listener = activity as? PhotoOptionsListener
                if (which == 0) listener?.onOpenCamera() else listener?.onOpenGallery()
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    companion object {
        fun newInstance(): PhotoOptionsDialogFragment = PhotoOptionsDialogFragment()
    }
}
