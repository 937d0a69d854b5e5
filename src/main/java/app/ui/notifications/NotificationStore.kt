/*
 * Keeps one shared preferences DataStore named "notifications", created from the first caller's
 * context.
 */
package app.ui.notifications

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.mileria.android.liboapp.util.createDataStore

class NotificationStore {

    companion object{
        @Volatile
        @JvmField
        var store:DataStore<Preferences>? = null

        // Creates the "notifications" DataStore on first use and keeps it for later calls.
        fun getStore(context: Context): DataStore<Preferences> {
            // The volatile field lets the fast path skip the lock. The second check inside the
            // lock stops two threads that both saw null from creating two stores.
            return store ?: synchronized(this) {
                store?.let { return it }
                val newStore = context.createDataStore("notifications")
                store = newStore
                newStore
            }
        }
    }
}
