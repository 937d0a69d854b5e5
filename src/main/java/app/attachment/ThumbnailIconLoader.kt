package app.attachment

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.ui.home.upload.UploadService.NoteSavedListener

class ThumbnailIconLoader(private val uploadStep: NoteSavedListener) {

    fun loadThumbnailIcon() {
            try {
                // get() below blocks until the bitmap arrives, so this must not run on the main
                // thread. 200x200 keeps the large icon small.
                val futureTarget: FutureTarget<Bitmap?> = Glide.with(uploadStep.service)
                    .asBitmap()
                    .load(uploadStep.service.thumbnailUrl)
                    .override(200,200)
                    .error(R.drawable.ic_baseline_broken_image)
                    .submit()
                val bitmap = futureTarget.get()
                uploadStep.service.notificationBuilder.setLargeIcon(bitmap)
                // Posting with the same id 2 updates the existing notification instead of adding a
                // second one.
                uploadStep.service.notificationManager.notify(2,
                    uploadStep.service.notificationBuilder
                        .build())
                // The bitmap is in the notification now; the request is released.
                Glide.with(uploadStep.service).clear(futureTarget)
            } catch (e: Throwable) {
                // a failed load leaves the notification as it is
        }
    }
}
