/*
 * Stops the upload or download service named by the intent's "from" extra and posts a low-priority
 * "cancelled" notification in its place. Each branch builds the same kind of notification on that
 * service's own channel. Any other value, a null intent or a null context matches no branch, and
 * nothing happens.
 */
package com.mileria.android.liboapp.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.ui.home.noteDetails.DownloadService
import com.mileria.android.liboapp.ui.home.upload.UploadService

class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("NotificationReceiver", "onReceive: called____ ")
        val from = intent?.getStringExtra("from")
        when {
            context != null && from == "UploadService" -> {
                val serviceIntent = Intent(context,UploadService::class.java)
                // stopService returns whether a running instance was found, so the log shows false
                // if the service had already ended.
                Log.d("NotificationReceiver", "onReceive: service stopped ${context.stopService(serviceIntent)}")

                val notificationBuilder = NotificationCompat.Builder(context, "channel_upload_note")
                with(notificationBuilder) {
                    setSmallIcon(R.drawable.ic_baseline_cloud_upload)
                    setContentTitle("Upload cancelled")
                    setPriority(NotificationCompat.PRIORITY_LOW)
                    // A zero max and zero progress with indeterminate false removes any progress
                    // bar, and a non-ongoing notification can be swiped away.
                    setProgress(0, 0, false)
                    setOngoing(false)
                    setOnlyAlertOnce(true)
                }
                val notification = notificationBuilder.build()
                NotificationManagerCompat.from(context).also {
                    // Any notification already posted under ID 2 is replaced by this one.
                    it.notify(2, notification)
                }

            }
            context != null && from == "DownloadService" -> {
                val serviceIntent = Intent(context, DownloadService::class.java)
                Log.d("NotificationReceiver", "onReceive: service stopped ${context.stopService(serviceIntent)}")

                val notificationBuilder = NotificationCompat.Builder(context, "channel_download_note")
                with(notificationBuilder) {
                    setSmallIcon(R.drawable.ic_baseline_cloud_download_24)
                    setContentTitle("Download cancelled")
                    setPriority(NotificationCompat.PRIORITY_LOW)
                    setProgress(0, 0, false)
                    setOngoing(false)
                    setOnlyAlertOnce(true)
                }
                val notification = notificationBuilder.build()
                NotificationManagerCompat.from(context).also {
                    // Reusing DownloadService.NOTIFICATION_ID replaces whatever notification was
                    // posted under that ID with the cancelled one.
                    it.notify(DownloadService.NOTIFICATION_ID, notification)
                }
            }
        }

    }

}
