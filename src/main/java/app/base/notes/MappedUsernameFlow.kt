/*
 * Turns a flow of preferences into a flow of the string stored under key_username, emitting null
 * when that key is absent. Each collection collects upstream once, through a collector that wraps
 * the downstream one.
 */
package app.base.notes

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedUsernameFlow(private val upstream: Flow<Preferences>) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(MappedUsernameCollector(collector))
    }

    class MappedUsernameCollector(private val collector: FlowCollector<String?>) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            collector.emit(value[stringPreferencesKey("key_username")])
        }
    }
}
