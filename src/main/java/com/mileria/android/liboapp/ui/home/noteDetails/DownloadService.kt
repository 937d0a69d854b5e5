package com.mileria.android.liboapp.ui.home.noteDetails

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.storage.FileDownloadTask
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.util.NotificationReceiver

/**
 * Shows the progress of the attachment download that the note details screen started, with a
 * cancel action; stopping the service (as NotificationReceiver does) cancels the download.
 */
class DownloadService : Service() {

    /**
     * Set in onDestroy. After that, progress and completion callbacks leave the notification
     * alone.
     */
    private var stopped = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // With no "fileName" extra the title reads "Downloading attachment".
        val fileName = intent?.getStringExtra("fileName") ?: "attachment"
        val notificationManager = NotificationManagerCompat.from(this)
        val cancelIntent = Intent(this, NotificationReceiver::class.java).putExtra("from", "DownloadService")
        // Request code 1 keeps this PendingIntent apart from the upload's cancel action (code 0).
        val cancelPendingIntent = PendingIntent.getBroadcast(this, 1, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val notificationBuilder = NotificationCompat.Builder(this, "channel_download_note")
            .setSmallIcon(R.drawable.ic_baseline_cloud_download_24)
            .setContentTitle("Downloading $fileName")
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true).setOnlyAlertOnce(true)
            .setProgress(100, 0, false)
            .addAction(R.mipmap.ic_launcher, "Cancel", cancelPendingIntent)
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())

        // The task is handed over through the companion's field before startService. With none
        // there, the service stops at once.
        val downloadTask = task
        if (downloadTask == null) {
            stopSelf()
            return START_NOT_STICKY
        }
        downloadTask.addOnProgressListener {
            // The total size is not positive until it is known, and skipping then avoids a
            // division by zero.
            if (!stopped && it.totalByteCount > 0) {
                // Multiplying before dividing keeps the percentage exact in Long, e.g. 2,500,000
                // of 10,000,000 bytes gives 25.
                notificationBuilder.setProgress(100, (it.bytesTransferred * 100 / it.totalByteCount).toInt(), false)
                notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())
            }
        }.addOnCompleteListener {
            // After a cancel from the notification the receiver has already posted "Download cancelled".
            if (!stopped) {
                if (it.isSuccessful) {
                    // The finished notification is no longer ongoing, and its cancel action is
                    // removed.
                    notificationBuilder.setContentTitle("Downloaded $fileName").setProgress(0, 0, false)
                        .setOngoing(false).clearActions()
                    notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())
                } else {
                    // A failed download leaves no notification behind.
                    notificationManager.cancel(NOTIFICATION_ID)
                }
                stopSelf()
            }
        }
        // A killed process does not resume the download.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Set before the cancel below, so the cancelled task's completion callback sees it and
        // leaves the notification alone.
        stopped = true
        task?.let { if (it.isInProgress) it.cancel() }
        // Cleared so a later start cannot pick up this finished or cancelled task.
        task = null
        super.onDestroy()
    }

    companion object {
        /**
         * Every post from this service uses this one id, so each update replaces the previous
         * notification.
         */
        const val NOTIFICATION_ID = 3

        /** The download that the running service follows. */
        var task: FileDownloadTask? = null
    }
}
