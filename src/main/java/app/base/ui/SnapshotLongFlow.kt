/*
 * Adapts a preferences flow into a flow of one Long value; each collect subscribes to the upstream
 * again and maps every snapshot it emits.
 */
package app.base.ui

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SnapshotLongFlow(
    private val upstream: Flow<Preferences>,
    val key: Preferences.Key<Long>
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        upstream.collect(SnapshotLongCollector(collector, this))
    }
}
