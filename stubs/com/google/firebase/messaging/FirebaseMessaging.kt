// Stand-in for Firebase Cloud Messaging: a per-process token, the service base class and RemoteMessage.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.google.android.gms.tasks.Task
import com.google.firebase.task
import java.util.UUID

class FirebaseMessaging private constructor() {
    /**
     * This token is new on every process start; the real one persists across launches until it is
     * deleted or rotated.
     */
    private val id = "local-fcm-" + UUID.randomUUID()
    val token: Task<String> get() = task { id }

    companion object {
        private val shared by lazy { FirebaseMessaging() }
        @JvmStatic fun getInstance() = shared
    }
}

/** A message: data pairs, plus a notification when the bundle holds "gcm.notification.title" or ".body". */
class RemoteMessage(private val bundle: Bundle) {
    class Notification internal constructor(val title: String?, val body: String?)

    val data: Map<String, String>
        get() = bundle.keySet().filter { !it.startsWith("gcm.") && !it.startsWith("google.") }
            .associateWith { bundle.get(it)?.toString().orEmpty() }
    val notification: Notification?
        get() = bundle.getString("gcm.notification.title").let { title ->
            val body = bundle.getString("gcm.notification.body")
            if (title == null && body == null) null else Notification(title, body)
        }
}

/** Base of the app's messaging service: a plain started Service whose callbacks a sender (or test) invokes. */
abstract class FirebaseMessagingService : Service() {
    open fun onMessageReceived(message: RemoteMessage) {}
    open fun onNewToken(token: String) {}
    override fun onBind(intent: Intent?): IBinder? = null

    /** Delivers a started Intent: action NEW_TOKEN with extra "token", or any other with the message in its extras. */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_NEW_TOKEN) intent.getStringExtra("token")?.let(::onNewToken)
        else if (intent != null) onMessageReceived(RemoteMessage(intent.extras ?: Bundle()))
        stopSelf(startId)
        return START_NOT_STICKY
    }

    companion object {
        const val ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN"
    }
}
