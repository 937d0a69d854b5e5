/*
 * Turns a stream of stored preferences into a stream of the stored username, read under
 * key_username, or null when that key is not set.
 */
package app.inject.settings

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UsernameFlow(private val upstream: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(UsernameFlowCollector(collector))
    }

    class UsernameFlowCollector(private val downstream: FlowCollector<String?>) : FlowCollector<Preferences> {
        /**
         * Every upstream emission is passed on, so an unchanged username is sent again whenever
         * another preference changes.
         */
        override suspend fun emit(value: Preferences) {
            downstream.emit(value[stringPreferencesKey("key_username")])
        }
    }
}
