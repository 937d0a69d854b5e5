/*
 * Maps each preferences element to its "key_username" string and exposes the result as a flow of
 * nullable strings.
 */
package com.mileria.android.liboapp.ui.home.noteDetails

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

class NoteDetailsUsernameFlow(private val source: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(NoteDetailsUsernameCollector(collector))
    }
}

class NoteDetailsUsernameCollector(private val collector: FlowCollector<String?>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Unlike the subscribed flag, a missing username is passed on as null rather than replaced
        // with a default.
        collector.emit(value[stringPreferencesKey("key_username")])
    }
}
