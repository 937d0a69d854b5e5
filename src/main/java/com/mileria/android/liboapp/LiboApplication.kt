/*
 * Registers three notification channels for uploads, downloads and general activity when the app
 * process starts, then configures the Unsplash photo picker. The channels exist only from Android
 * O onward, so their setup is wrapped in a version check. The picker setup sits outside that check
 * and runs on every API level.
 */
package com.mileria.android.liboapp

import android.app.NotificationChannel
import android.app.NotificationManager
import android.media.AudioAttributes
import android.os.Build
import android.provider.Settings
import app.base.BaseApplication
import com.unsplash.pickerandroid.photopicker.UnsplashPhotoPicker

class LiboApplication : BaseApplication()
{
	override fun onCreate()
	{
		super.onCreate()

		// NotificationChannel and createNotificationChannel exist only from API 26, so older
		// devices skip the whole block and get no channels.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			val notificationManager = getSystemService(NotificationManager::class.java)

			//Initializing Channel for upload: Low Importance
			val uploadNotificationChannel =
				NotificationChannel("channel_upload_note",
									"Channel Upload",
									NotificationManager.IMPORTANCE_LOW)
			uploadNotificationChannel.description = "Upload Files Channel"

			//Initializing Channel for download: Low Importance
			val downloadNotificationChannel =
				NotificationChannel("channel_download_note",
									"Channel Download",
									NotificationManager.IMPORTANCE_LOW)

			//Initializing Channel for FCM: Notifications
			val fcmChannel =
				NotificationChannel("channel_fcm",
									"Channel Activity Notifications",
									NotificationManager.IMPORTANCE_DEFAULT)

			// Unlike the two transfer channels, which stay at low importance, the activity channel
			// uses default importance with lights and sound.
			fcmChannel.enableLights(true)

			// These attributes mark the sound as notification sonification, so it follows the
			// notification volume stream.
			fcmChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI,
								AudioAttributes.Builder().setContentType(
								AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(
								AudioAttributes.USAGE_NOTIFICATION).build())


			//Creating three channels
			notificationManager.createNotificationChannel(uploadNotificationChannel)
			// onCreate runs on every process start, and re-creating a channel with an existing id
			// keeps the importance the user already has. Only the name and description can be
			// updated that way.
			notificationManager.createNotificationChannel(downloadNotificationChannel)
			notificationManager.createNotificationChannel(fcmChannel)
		}

		//Configuring the library
		UnsplashPhotoPicker.init(this, "YOUR_ACCESS_KEY", pageSize = 20)
	}
}
