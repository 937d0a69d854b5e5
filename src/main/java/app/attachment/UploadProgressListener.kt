/*
 * Updates the upload notification on each progress event from any attachment upload, summing the
 * bytes sent across all uploads the service tracks. No update is made once the service flags
 * cancelled tasks.
 */
package app.attachment

import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.UploadTask
import com.mileria.android.liboapp.ui.home.upload.UploadService
import java.math.RoundingMode
import java.text.DecimalFormat

class UploadProgressListener(private val service: UploadService) : OnProgressListener<UploadTask.TaskSnapshot>{
    override fun onProgress(taskSnapshot: UploadTask.TaskSnapshot) {
        service.apply {
            if(!hasCancelledTasks) {
                // The map is keyed by storage reference, so repeated events for one file replace
                // that file's count instead of adding to it.
                bytesByReference[taskSnapshot.storage] = taskSnapshot.bytesTransferred
                var totalBytesTransferred = 0L
                for (v in bytesByReference.values) {
                    totalBytesTransferred += v
                }

                val df = DecimalFormat("#.#")
                df.roundingMode = RoundingMode.CEILING
                notificationBuilder.setProgress(
                        attachmentsSize.toInt(),
                        totalBytesTransferred.toInt(),
                        false)
                // For example, 750 of 2000 bytes gives 37.5, shown as "37.5 %". With CEILING
                // rounding, 1 of 3 bytes shows 33.4.
                notificationBuilder.setContentText(
                        "${df.format((totalBytesTransferred.toFloat() / attachmentsSize) * 100)} %"
                )
                // Reusing id 2 makes each event replace the same notification instead of posting a
                // new one.
                notificationManager.notify(2, notificationBuilder.build())
            }
        }
    }
}
