package app.ui.notifications

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.mileria.android.liboapp.data.models.NotificationInApp

// Stores the seconds of the newest notification's timestamp.
suspend fun saveLastReadNotification(
    lastTimestampStore: DataStore<Preferences>,
    notifications: ArrayList<NotificationInApp>,
    lastTimestampPrefKey: Preferences.Key<Long>
) {
    // edit runs the block as one atomic read-modify-write and suspends until the value is stored.
    lastTimestampStore.edit {
        // An empty list keeps the stored value. Index 0 is taken as the newest, so the list must
        // be ordered newest first.
        if (notifications.size > 0) {
            // Nanoseconds are dropped, so notifications within one second store the same value.
            it[lastTimestampPrefKey] = notifications[0].timestamp.seconds
        }
    }
}
