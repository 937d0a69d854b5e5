/*
 * Persists the fragment's text size, read when the edit runs, to its DataStore under textSizeKey;
 * nothing is written if either is null.
 */
package app.base.notes

import androidx.datastore.preferences.core.edit
import com.mileria.android.liboapp.ui.home.noteDetails.DescriptionFragment

class SaveTextSizeJob(private val fragment: DescriptionFragment) {

    suspend fun run() {
        fragment.dataStore?.edit {
            fragment.textSizeKey?.run {
                it[this] = fragment.textSize
            }
        }
    }
}
