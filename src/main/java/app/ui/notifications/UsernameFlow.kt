package app.ui.notifications

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each preferences snapshot to the stored username.
class UsernameFlow(private val upstream:Flow<Preferences>) :
    Flow<String?> {

    inner class UsernameFlowCollector(private val downstream:FlowCollector<String?>) :
        FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // This emits null when key_username is absent. A new key is built for each value, but
            // keys compare equal by name.
            downstream.emit(value[stringPreferencesKey("key_username")])
        }
    }

    /**
     * Each collect starts its own collection of upstream. Every snapshot yields one value, so
     * repeated usernames are passed on too.
     */
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(UsernameFlowCollector(collector))
    }
}
