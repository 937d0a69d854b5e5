/*
 * Flow of the stored username, built on a Preferences flow. Each collect subscribes to the
 * upstream flow afresh and maps every value through UsernameCollector.
 */
package app.base.profile

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UsernameFlow(
    private val upstream: Flow<Preferences>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(
            UsernameCollector(collector)
        )
    }
}
