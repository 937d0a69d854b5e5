/*
 * Stores the edited profile's username, taken from the fragment's arguments, and the given bio in
 * a preferences DataStore.
 */
package app.base.profile

import com.mileria.android.liboapp.ui.home.userprofile.EditProfileFragment
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

class SaveProfileCoroutine(private val fragment: EditProfileFragment, private val dataStore: DataStore<Preferences>, private val bio: String) {
    suspend operator fun invoke() {
        // edit applies both keys in one atomic update and suspends until it is written, so readers
        // never see a new bio paired with an old username.
        dataStore.edit {
            val usernameKey = stringPreferencesKey("key_username")
            it[usernameKey] = fragment.args.details.username
            val bioKey = stringPreferencesKey("key_bio")
            it[bioKey] = bio
        }
    }
}
