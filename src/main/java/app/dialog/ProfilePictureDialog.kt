package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Picks a profile picture from the gallery and hands its Uri to the listener. */
class ProfilePictureDialog(private val listener: OnProfileImageSelectedListener) : DialogFragment() {

    interface OnProfileImageSelectedListener {
        /**
         * uri is never null when it comes from this dialog.
         */
        fun onProfileImageSelected(uri: Uri?)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("Profile picture")
            .setPositiveButton("GALLERY", null)
            .setNegativeButton("CANCEL", null)
            .create()

    override fun onStart() {
        super.onStart()
        // The dialog stays open while the picker runs, so the result comes back to it.
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or an empty result keeps the dialog open for another try.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data?.data != null) {
            listener.onProfileImageSelected(data.data)
            dismiss()
        }
    }

    companion object {
        private const val PICK_IMAGE = 2001
    }
}
