package com.mileria.android.liboapp.ui.home.noteDetails

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import q.i.b.e_2
import q.l.b.f.d

/**
 * Maps each element of the source to a nullable username string, one emission per source element.
 */
class NoteDetailsUsernameFlow(private val source: Flow<d>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(NoteDetailsUsernameCollector(collector))
    }
}

class NoteDetailsUsernameCollector(private val collector: FlowCollector<String?>) :
    FlowCollector<d> {
    /**
     * Reads the "key_username" entry from each element; emits null when it is absent.
     */
    override suspend fun emit(value: d) {
        collector.emit(value.b(e_2.o0("key_username")))
    }
}
