package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto
import com.unsplash.pickerandroid.photopicker.presentation.UnsplashPickerActivity

/** Lets the user take a note's thumbnail from the gallery or from Unsplash and hands it to the listener. */
class ThumbnailSourceDialog(private val listener: OnThumbnailSelectedListener) : DialogFragment() {

    interface OnThumbnailSelectedListener {
        /**
         * Exactly one argument is non-null: a gallery Uri or an Unsplash photo.
         */
        fun onImageSelected(imageUri: Uri?, unsplashImage: UnsplashPhoto?)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("Thumbnail")
            .setPositiveButton("GALLERY", null)
            .setNeutralButton("UNSPLASH", null)
            .setNegativeButton("CANCEL", null)
            .create()

    override fun onStart() {
        super.onStart()
        // The dialog stays open while a picker runs, so the result comes back to it.
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            startActivityForResult(
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"),
                PICK_GALLERY
            )
        }
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener {
            // false asks for a single photo, and only the first one returned is used.
            startActivityForResult(UnsplashPickerActivity.getStartingIntent(requireContext(), false), PICK_UNSPLASH)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any cancelled or empty result leaves the dialog open.
        if (resultCode != Activity.RESULT_OK || data == null) return
        if (requestCode == PICK_GALLERY && data.data != null) {
            listener.onImageSelected(data.data, null)
            dismiss()
        } else if (requestCode == PICK_UNSPLASH) {
            val photo = data.getParcelableArrayListExtra<UnsplashPhoto>(UnsplashPickerActivity.EXTRA_PHOTOS)?.firstOrNull()
            if (photo != null) {
                listener.onImageSelected(null, photo)
                dismiss()
            }
        }
    }

    companion object {
        /**
         * Distinct codes tell the two pickers' results apart in onActivityResult.
         */
        private const val PICK_GALLERY = 2101
        private const val PICK_UNSPLASH = 2102
    }
}
