package app.base.notes

import androidx.datastore.preferences.core.edit
import com.mileria.android.liboapp.ui.home.noteDetails.DescriptionFragment

class SaveColorJob(private val fragment: DescriptionFragment) {
    // The colour chosen now: the store's collector may reset currentTheme before the write runs.
    private val theme = fragment.currentTheme

    suspend fun run() {
        // If the data store or the key is null, nothing is written and no error is raised.
        fragment.dataStore?.edit {
            fragment.bgColorKey?.run {
                it[this] = theme
            }
        }
    }
}
