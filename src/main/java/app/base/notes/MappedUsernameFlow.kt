package app.base.notes

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each upstream value to its entry under "key_username", which may be null. Values are passed
 * on one at a time, in order.
 */
class MappedUsernameFlow(private val upstream: Flow<q.l.b.f.d>) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(MappedUsernameCollector(collector))
    }

    class MappedUsernameCollector(private val collector: FlowCollector<String?>) : FlowCollector<q.l.b.f.d> {
        override suspend fun emit(typedValue: q.l.b.f.d) {
            collector.emit(typedValue.b(q.i.b.e_2.o0("key_username")))
        }
    }
}
