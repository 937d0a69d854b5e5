package com.mileria.android.liboapp.ui.home.noteDetails

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import q.i.b.e_2
import q.l.b.f.d

/**
 * Maps each element of the source to a Boolean flag, one emission per source element.
 */
class NoteDetailsSubscribedFlow(private val source: Flow<d>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(NoteDetailsSubscribedCollector(collector))
    }
}

class NoteDetailsSubscribedCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<d> {
    /**
     * Reads the "subscribed" entry from each element and forwards it unchanged.
     */
    override suspend fun emit(value: d) {
        collector.emit(value.b(e_2.g("subscribed")))
    }
}
