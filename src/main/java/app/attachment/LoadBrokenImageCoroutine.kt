package app.attachment

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.ui.home.upload.UploadService
import com.mileria.android.liboapp.ui.home.upload.UploadService.WriteNoteCoroutine.NoteSavedListener

class LoadBrokenImageCoroutine(private val uploadStep: NoteSavedListener) {

    fun loadBrokenImage() {
            try {
                val futureTarget: FutureTarget<Bitmap?> = Glide.with(uploadStep.branch.coroutine.service)
                    .asBitmap()
                    .load(uploadStep.branch.coroutine.service.thumbnailUrl)
                    .override(200,200)
                    .error(R.drawable.ic_baseline_broken_image)
                    .submit()
                val bitmap = futureTarget.get()
                UploadService.getNotificationBuilder(uploadStep.branch.coroutine.service).g(bitmap)
                UploadService.getNotificationManager(uploadStep.branch.coroutine.service).a(2,
                    UploadService.getNotificationBuilder(uploadStep.branch.coroutine.service)
                        .b())
            } catch (e: Throwable) {
                // a failed load leaves the notification as it is
        }
    }
}
