/*
 * Turns each incoming cloud message into a notification that opens MainActivity. When a new
 * messaging token arrives, it saves the token locally and writes it to the signed-in user's
 * Firestore document. Any click_action in the message data travels to MainActivity as an intent
 * extra. Token handling runs two independent IO coroutines: one stores the token in the "fcmt"
 * store, and the other reads the stored username once through UsernameFlow and updates
 * users/<username>.fcmTkn.
 */
package com.mileria.android.liboapp.util.firebasenotifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.ui.home.MainActivity
import com.mileria.android.liboapp.util.createDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

class FirebaseService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        Log.d("FirebaseService", "onMessageReceived: Message title ${message.notification?.title}")
        Log.d("FirebaseService", "onMessageReceived: Message data ${message.data}")

        var intent = Intent(this, MainActivity::class.java)
        //checking click action
        message.data.let {
            // The extra is added only when the data map has entries; if the map lacks
            // click_action, the extra is null.
            if (!it.isEmpty()) {
                Log.d("FirebaseService", "onMessageReceived: click_action == ${it["click_action"]}")
                intent.putExtra(
                    "notification_click_action",
                    it["click_action"]
                )
            }
        }

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 76 is fixed, so with FLAG_UPDATE_CURRENT each new message overwrites the
        // extras of the one pending intent; FLAG_ONE_SHOT makes it usable for a single launch.
        val pendingIntent =
            PendingIntent.getActivity(this, 76, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)

        val notificationBuilder = NotificationCompat.Builder(this, "channel_fcm")

        notificationBuilder.apply {
            // The fallback texts cover data-only messages, which carry no notification payload.
            setContentTitle(message.notification?.title ?: "You've new notifications.")
            setContentText(message.notification?.body ?: "Tap here to check out!")
            setSmallIcon(R.drawable.ic_unfilled_logo)
            color = ResourcesCompat.getColor(applicationContext.resources, R.color.colorPrimary, null)
            setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            setAutoCancel(true)
            setContentIntent(pendingIntent)
        }

        val notification = notificationBuilder.build()

        // The fixed ID 4 means a newer message replaces the previous notification instead of
        // adding another.
        notificationManager.notify(4, notification)
    }

    override fun onNewToken(token: String) {
        Log.d("FirebaseService", "onNewToken: Service ")
        //storing token to provider

        val context = applicationContext
        val fcmStore = context.createDataStore(name = "fcmt")
        CoroutineScope(IO).launch {

            fcmStore.edit { preferences ->
                stringPreferencesKey("fcm_tkn").let { preferences[it] = token }
            }
        }

        val usernameFlow = UsernameFlow(context.createDataStore(name = "user_details").data)
        CoroutineScope(IO).launch {
            // Only the username stored now is taken, so the collector ends after it.
            usernameFlow.take(1).collect {
                Log.d("FirebaseService", "onNewToken: username = $it")
                // With no username stored, no Firestore write happens; Firestore's update fails if
                // users/<username> does not exist, and its result is not observed here.
                it?.let {
                    FirebaseFirestore.getInstance().collection("users").document(it)
                            .update("fcmTkn", token)
                }
            }
        }
    }

    private class UsernameFlow constructor(
            val upstream: Flow<Preferences>
    ) : Flow<String?> {
        /**
         * Each Preferences snapshot from upstream is mapped to the stored username, or to null
         * when key_username is absent.
         */
        override suspend fun collect(collector: FlowCollector<String?>) {
            upstream.collect(UsernameFlowCollector(collector))
        }

        class UsernameFlowCollector(
                private val collector: FlowCollector<String?>
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                collector.emit(value[stringPreferencesKey("key_username")])
            }
        }
    }

}
