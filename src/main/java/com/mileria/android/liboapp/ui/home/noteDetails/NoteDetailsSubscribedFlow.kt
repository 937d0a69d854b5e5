/*
 * Turns a preferences flow into a flow of the boolean "subscribed" flag by wrapping each
 * downstream collector.
 */
package com.mileria.android.liboapp.ui.home.noteDetails

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

/**
 * Each collect call collects the source anew through a fresh collector adapter.
 */
class NoteDetailsSubscribedFlow(private val source: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(NoteDetailsSubscribedCollector(collector))
    }
}

/**
 * Emits once per source element, in the same order, into the wrapped collector.
 */
class NoteDetailsSubscribedCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<Preferences> {
    /**
     * Reads the "subscribed" entry from each element; an absent entry counts as false.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(value[booleanPreferencesKey("subscribed")] ?: false)
    }
}
