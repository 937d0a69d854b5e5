/*
 * Maps a Preferences flow to a flow of the stored username. For every upstream Preferences value
 * it emits the "key_username" string, or null when that key is unset.
 */
package app.base.notes

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UsernameFlow(private val upstream: Flow<Preferences>) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(UsernameCollector(collector))
    }

    private class UsernameCollector(
        private val collector: FlowCollector<String?>
    ) : FlowCollector<Preferences> {

        override suspend fun emit(value: Preferences) {
            // The key is rebuilt on each emission; this works because preference keys with the
            // same name compare equal.
            collector.emit(value[stringPreferencesKey("key_username")])
        }
    }
}
