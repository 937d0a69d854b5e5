package app.attachment

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.core.content.FileProvider
import app.base.ui.AppUtils
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.ui.home.upload.UploadFragment
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Popup offering three attachment sources. Results return to containerFragment under request codes
 * 101 (documents), 102 (gallery) and 103 (camera).
 */
class AttachmentPopup(private val context: Context, private val containerFragment: UploadFragment,
                      private val rootView: ViewGroup, val anchorView: View) :
    PopupWindow(context) {

    private lateinit var layoutView: View

    init {
        setOutsideTouchable(true)
        isFocusable = true
        // Because outside touches are enabled, taps outside the popup arrive here as
        // ACTION_OUTSIDE and dismiss it.
        setTouchInterceptor(DismissTouchListener(this))
        // Must run before setContentView, since layoutView is lateinit and only assigned here.
        inflateMenuView()
        setContentView(layoutView)
    }

    private fun inflateMenuView() {
        // attachToRoot is false: rootView only supplies layout params, and the popup owns the
        // view.
        layoutView = LayoutInflater.from(context).inflate(R.layout.popup_attachments, rootView, false)
        layoutView.addOnLayoutChangeListener(RevealListener(this))
        layoutView.findViewById<RelativeLayout>(R.id.popup_documents)?.setOnClickListener(DocumentsClickListener(this))
        layoutView.findViewById<RelativeLayout>(R.id.popup_gallery)?.setOnClickListener(GalleryClickListener(this))
        layoutView.findViewById<RelativeLayout>(R.id.popup_camera)?.setOnClickListener(CameraClickListener(this))
    }

    fun pickDocuments() {
        val mimetypes = arrayOf(
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "text/plain",
            "application/pdf"
        )

        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        // The broad base type lets EXTRA_MIME_TYPES list several types instead of one.
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes)

        // With EXTRA_ALLOW_MULTIPLE the result may carry several URIs.
        containerFragment.startActivityForResult(Intent.createChooser(intent, "Choose Files"), 101)
       }

    fun pickImages() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        containerFragment.startActivityForResult(intent, 102)
    }

    fun captureImage() {
        Log.d("AttachmentPopup", "captureImage: called")
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
            takePictureIntent.resolveActivity(context.packageManager)?.also {
                Log.d("AttachmentPopup", "captureImage: activity resolved")
                val photoFile: File? = try {
                    createImageFile()
                } catch (ex: IOException) {
                    Log.d("AttachmentPopup", "captureImage: Exception Occurred -- ${ex.message}")
                    AppUtils.showShortToast(context, ex.localizedMessage ?: "Something went wrong!")
                    null
                }
                // A null file means creation failed; the toast above is the only feedback and the
                // camera is not started.
                photoFile?.also {
                    val photoURI = FileProvider.getUriForFile(
                        context,
                        "com.mileria.android.liboapp.fileprovider",
                        it
                    )
                    Log.d("AttachmentPopup", "captureImage: file uri === $photoURI ")
                    // The camera app writes the full image to this content URI, so the saved file
                    // is found through AppUtils.cacheFile.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    containerFragment.startActivityForResult(takePictureIntent, 103)
                }
            }
        }
    }

    /**
     * Name is "JPEG_" plus a yyyyMMdd_HHmmss stamp plus random digits added by createTempFile,
     * ending in ".jpg". A null storageDir falls back to the default temp directory.
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        Log.d("AttachmentPopup", "createImageFile: ${storageDir?.absolutePath}")
        return File.createTempFile(
            "JPEG_${timeStamp}_", /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        ).apply {
            // Each call overwrites this, so only the latest capture file is tracked.
            AppUtils.cacheFile = this
        }
    }
}
