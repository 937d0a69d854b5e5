package app.base.ui

import o.a.n2.c
import o.a.n2.d

/**
 * Maps each upstream snapshot to the Long stored under key.
 */
class SnapshotLongFlow(
    private val upstream: c<q.l.b.f.d>,
    val key: q.l.b.f.d.a<Long>
) : c<Long> {
    override suspend fun b(collector: d<Long>) {
        upstream.b(SnapshotLongCollector(collector, this))
    }
}
