/*
 * Forwards each preferences snapshot downstream as the Long stored under the flow's key, or 0 when
 * the key is absent.
 */
package app.base.ui

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SnapshotLongCollector(
    private val collector: FlowCollector<Long>,
    private val flow: SnapshotLongFlow
) : FlowCollector<Preferences>
{
    override suspend fun emit(value: Preferences) {
        collector.emit(value[flow.key] ?: 0L)
    }
}
