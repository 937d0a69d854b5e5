package app.attachment

import com.mileria.android.liboapp.ui.home.upload.UploadService
import com.mileria.android.liboapp.ui.home.upload.UploadService.NoteSavedListener
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenDescriptionImageUrlCoroutine(private val uploadStep: NoteSavedListener, val url: String) {

    /**
     * The request blocks, so it runs on the IO dispatcher and callers can suspend from the main
     * thread.
     */
    suspend fun openUrl() = withContext(Dispatchers.IO){
        try {
            UploadService.makeHttpRequest(uploadStep.service, URL(url))

        } catch (e: Throwable) {
            // failures are ignored
        }
    }
}
