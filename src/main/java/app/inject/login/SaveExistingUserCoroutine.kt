/*
 * Suspending helper that is launched from a coroutine. It reads only the first document of the
 * snapshot, so the snapshot must hold at least one document.
 */
package app.inject.login

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.firebase.firestore.QuerySnapshot

/** Stores the existing user's name and bio in the local preferences store. */
class SaveExistingUserCoroutine(
    private val dataStore: DataStore<Preferences>,
    private val userDoc: QuerySnapshot
) {
    suspend fun run() {
        // Both keys are written in one edit call, so they change together.
        dataStore.edit { prefs ->
            prefs[stringPreferencesKey("key_username")] = userDoc.documents[0].id
            // A missing bio is saved as the string "none".
            prefs[stringPreferencesKey("key_bio")] =
                userDoc.documents[0].get("bio", String::class.java) ?: "none"
        }
    }
}
