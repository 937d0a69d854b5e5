package app.base.ui

import o.a.n2.d

class SnapshotLongCollector(
    private val collector: d<Long>,
    private val flow: SnapshotLongFlow
) : d<q.l.b.f.d>
{
    /**
     * A missing key gives 0, so every timestamp counts as newer.
     */
    override suspend fun a(value: q.l.b.f.d) {
        collector.a(value.b(flow.key) ?: 0L)
    }
}
