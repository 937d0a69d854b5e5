/*
 * Turns each Firestore query snapshot into a new list of NotificationInApp objects and sets it on
 * the supplied LiveData. Each event rebuilds the whole list from scratch, so the new list replaces
 * the previous one. Every document is read field by field, with fallbacks for missing values.
 * Listener errors are logged, and the LiveData then keeps its last value.
 */
package app.data.sources

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.firebase.Timestamp
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import com.mileria.android.liboapp.data.models.NotificationInApp

class NotificationsListener(
    private val liveData: MutableLiveData<ArrayList<NotificationInApp>>
) : EventListener<QuerySnapshot> {

    override fun onEvent(
        value: QuerySnapshot?,
        error: FirebaseFirestoreException?
    ) {
        // Returning on error means observers keep the last good list instead of receiving an empty
        // one.
        if (error != null) {
            Log.w("HomeRepository", "listen:error", error)
            return
        }

        if (value != null) {
            val notificationList: ArrayList<NotificationInApp> = ArrayList()
            Log.d("HomeRepository", "getNotifications: snapshot listener called")

            // A missing type, message, picture or timestamp gets a default value, while count,
            // note thumbnail and note id stay null.
            for (doc in value) {
                val type = doc.getString("type") ?: "like"
                val message = doc.getString("message") ?: "You have a new notification."
                val count = doc.getLong("count")
                val userProfilePic = doc.getString("userProfilePic")
                    ?: "https://firebasestorage.googleapis.com/v0/b/APP_BUCKET/o/profile_pic_default.png?alt=media&token=DOWNLOAD_TOKEN"
                val noteThumb = doc.getString("noteThumb")
                val noteId = doc.getString("noteId")
                // Undated documents get the time of this event, so their timestamp changes with
                // every snapshot.
                val timestamp = doc.getTimestamp("timestamp") ?: com.google.firebase.Timestamp.now()

                notificationList.add(
                    NotificationInApp(
                        type = type,
                        message = message,
                        count = count,
                        userProfilePic = userProfilePic,
                        noteThumb = noteThumb,
                        noteId = noteId,
                        timestamp = timestamp
                    )
                )
            }
            // This is set even when the query returns no documents, so observers then receive an
            // empty list.
            liveData.value = notificationList
        }
    }
}
