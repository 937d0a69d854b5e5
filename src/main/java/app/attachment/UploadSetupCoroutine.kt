/*
 * Extension on UploadFragment that packs the fragment's current upload state into an Intent for
 * UploadService and then starts that service. Attachments, pins, title, description, total size,
 * thumbnail and Unsplash details are copied as extras under fixed keys, which the service must
 * read using the same names. The Intent is built on the caller's thread, and only the start call
 * runs on the IO dispatcher.
 */
package app.attachment

import android.content.Intent
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.util.Log
import com.mileria.android.liboapp.ui.home.upload.UploadFragment
import com.mileria.android.liboapp.ui.home.upload.UploadService
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

suspend fun UploadFragment.uploadSetupCoroutine(){
    Log.d("UploadFragment", "onUploadSetup: CurrentTHread: ${Thread.currentThread().name}")
    val intent = Intent(requireContext(), UploadService::class.java)
    intent.putParcelableArrayListExtra("attachments", attachments)
    // The pins extra is left out when pins is empty; otherwise its elements are copied into a new
    // ArrayList.
    if (pins.size > 1) {
        intent.putStringArrayListExtra("pins", ArrayList(pins))
    } else if (pins.size == 1) {
        val arr = ArrayList<String>()
        arr.add(pins.single())
        intent.putStringArrayListExtra("pins", arr)
    }
    // If editText is null, the title becomes the string "null" rather than an empty string.
    intent.putExtra("title", binding.uploadTitle.editText?.text.toString())
    intent.putExtra("description", descriptionText)
    // Every upload is sent as shared with "Public".
    intent.putExtra("shareWith", "Public")
    intent.putExtra("attachmentsSize", totalAttachmentsSize)
    intent.putExtra("thumbUrl", thumbnailUrl)
    intent.putExtra("thumbUnsplashUserUrl", thumbUnsplashUser)
    intent.putExtra("thumbUnsplashUserName", thumbUnsplashName)
    intent.putExtra("thumbUnsplashDownloadLocation", thumbUnsplashDownloadLocation)
    intent.putParcelableArrayListExtra("unsplashList", unsplashImages)


    // The service is started inside the IO dispatcher; the log lines record which thread runs
    // each step.
    withContext(Dispatchers.IO){
        Log.d("UploadFragment", "onUploadSetup: CurrentTHread: ${Thread.currentThread().name}")
        // From Android O on, a service started from the background must be started as a foreground
        // service.
        if (SDK_INT >= Build.VERSION_CODES.O) {
            requireActivity().startForegroundService(intent)
        } else {
            requireActivity().startService(intent)
        }
    }
}
