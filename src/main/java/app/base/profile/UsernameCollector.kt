/*
 * Adapts a Preferences collector to a String collector by forwarding the "key_username" value of
 * each snapshot, or null when that key is unset.
 */
package app.base.profile

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class UsernameCollector(
    private val collector: FlowCollector<String?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(
            value[stringPreferencesKey("key_username")]
        )
    }
}
