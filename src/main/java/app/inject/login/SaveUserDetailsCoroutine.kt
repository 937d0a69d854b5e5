package app.inject.login

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

class SaveUserDetailsCoroutine(
    private val dataStore: DataStore<Preferences>,
    private val username: String,
    private val bio: String
) {
    /**
     * Writes under the same keys as SaveExistingUserCoroutine, so both sign-in paths leave the store in
     * the same shape. Both keys change in a single edit.
     */
    suspend fun run() {
        dataStore.edit { prefs ->
            prefs[stringPreferencesKey("key_username")] = username
            prefs[stringPreferencesKey("key_bio")] = bio
        }
    }
}
