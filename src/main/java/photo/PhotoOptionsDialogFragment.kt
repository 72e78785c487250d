/*
 * Builds a list dialog of two or three choices and turns the tapped position into a listener call
 * on the host activity. The remove choice appears only when the HAS_PHOTO argument from
 * newInstance is true. A host that is not a PhotoOptionsListener gets no call, and Cancel just
 * closes the dialog.
 */
package photo

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dormevio.android.dormevio.R

/**
 * Asks whether a photo is taken with the camera, chosen from the gallery or removed, and hands the choice
 * to the host activity when it is a [PhotoOptionsListener].
 */
class PhotoOptionsDialogFragment : DialogFragment() {

    interface PhotoOptionsListener {
        fun onOpenCamera()
        fun onOpenGallery()
        fun onRemovePhoto()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a photo, takeIf gives null and listOfNotNull drops it, leaving two items.
        val options = listOfNotNull(getString(R.string.take_a_picture), getString(R.string.choose_from_gallery),
            getString(R.string.remove_vehicle_picture).takeIf { arguments?.getBoolean("HAS_PHOTO") == true })
        return MaterialAlertDialogBuilder(requireContext())
            .setItems(options.toTypedArray()) { _, which ->
                val listener = activity as? PhotoOptionsListener
                // Only position 2 lies past camera and gallery, so else always means remove.
                when (which) { 0 -> listener?.onOpenCamera(); 1 -> listener?.onOpenGallery(); else -> listener?.onRemovePhoto() }
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    /**
     * Arguments go in a Bundle, so the choice of options survives the fragment being recreated.
     */
    companion object {
        /** A vehicle that has a photo is also offered its removal. */
        fun newInstance(hasPhoto: Boolean = false): PhotoOptionsDialogFragment =
            PhotoOptionsDialogFragment().apply { arguments = Bundle().apply { putBoolean("HAS_PHOTO", hasPhoto) } }
    }
}
