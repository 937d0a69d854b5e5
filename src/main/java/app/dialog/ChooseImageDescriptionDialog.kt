package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attachment.ImageAttachmentsAdapter
import com.mileria.android.liboapp.data.models.UnsplashImage
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto
import com.unsplash.pickerandroid.photopicker.presentation.UnsplashPickerActivity

/**
 * Picks images for the description: attached images by position (in the order tapped) and images
 * from Unsplash, and hands both to the listener.
 */
class ChooseImageDescriptionDialog(
    private val imageAttachments: Array<String>,
    private val listener: OnImagesSelectedListener
) : DialogFragment(), ImageAttachmentsAdapter.ImageAttachmentListener {

    interface OnImagesSelectedListener {
        fun onImagesSelected(selectedImagesPositions: ArrayList<Int>, selectedUnsplashImages: ArrayList<UnsplashImage>)
    }

    /**
     * Positions are kept in the order tapped, and this same list object is handed to the listener.
     */
    private val selectedPositions = ArrayList<Int>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val grid = RecyclerView(requireContext()).apply {
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = ImageAttachmentsAdapter(requireContext(), imageAttachments, this@ChooseImageDescriptionDialog)
        }
        return AlertDialog.Builder(requireContext())
            .setTitle("Choose images")
            .setView(grid)
            .setPositiveButton("INSERT", null)
            .setNeutralButton("UNSPLASH", null)
            .setNegativeButton("CANCEL", null)
            .create()
    }

    /**
     * Listeners are set here to replace the builder's default ones, which would close the dialog
     * on any tap. Each handler decides for itself whether to dismiss.
     */
    override fun onStart() {
        super.onStart()
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            // INSERT hands over only the chosen positions, with an empty Unsplash list.
            listener.onImagesSelected(selectedPositions, ArrayList())
            dismiss()
        }
        // The dialog stays open while the picker runs, so the result comes back to it.
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener {
            // true allows several photos here, whereas the thumbnail picker passes false.
            startActivityForResult(UnsplashPickerActivity.getStartingIntent(requireContext(), true), PICK_UNSPLASH)
        }
    }

    override fun onImageClick(position: Int, image: ImageView) {
        // A second tap takes the image out again.
        if (selectedPositions.remove(position)) image.alpha = 1f
        else {
            selectedPositions.add(position)
            image.alpha = 0.5f
        }
    }

    /**
     * A long press toggles exactly like a tap.
     */
    override fun onImageLongClick(position: Int, image: ImageView) = onImageClick(position, image)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or missing data leaves the dialog open with the selection kept.
        if (requestCode != PICK_UNSPLASH || resultCode != Activity.RESULT_OK || data == null) return
        val photos = data.getParcelableArrayListExtra<UnsplashPhoto>(UnsplashPickerActivity.EXTRA_PHOTOS) ?: return
        val unsplashImages = ArrayList(photos.map {
            // A missing portfolio URL or user name becomes an empty string.
            UnsplashImage(it.urls.small, it.user.portfolio_url ?: "", it.user.name ?: "", it.links.download_location)
        })
        // Picking from Unsplash also hands over the attached images chosen so far.
        listener.onImagesSelected(selectedPositions, unsplashImages)
        dismiss()
    }

    companion object {
        private const val PICK_UNSPLASH = 2201
    }
}
