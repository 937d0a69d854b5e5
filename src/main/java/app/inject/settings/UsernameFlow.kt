package app.inject.settings

import o.a.n2.c
import o.a.n2.d

/**
 * Maps each upstream value to its "key_username" entry, which is null when no username is stored.
 */
internal class UsernameFlow(private val upstream: c<q.l.b.f.d>) : c<String?> {
    override suspend fun b(collector: d<String?>) {
        upstream.b(UsernameFlowCollector(collector))
    }

    class UsernameFlowCollector(private val downstream: d<String?>) : d<q.l.b.f.d> {
        override suspend fun a(value: q.l.b.f.d) {
            downstream.a(value.b(q.i.b.e_2.o0("key_username")))
        }
    }
}
