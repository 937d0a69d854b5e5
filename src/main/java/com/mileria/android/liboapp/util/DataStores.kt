package com.mileria.android.liboapp.util

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile

// DataStore allows one live instance per file, and the app opens its stores ("user_details", "subscription",
// "notifications", ...) from many places: every caller of a name shares the one instance.
private val dataStores = HashMap<String, DataStore<Preferences>>()

fun Context.createDataStore(name: String): DataStore<Preferences> {
    // Using applicationContext means the file path is the same whichever Activity or Context calls
    // this.
    val file = applicationContext.preferencesDataStoreFile(name)
    return synchronized(dataStores) {
        // The map is keyed by absolute path, so one name always gives one instance. The lock keeps
        // two threads from creating two instances for the same file.
        dataStores.getOrPut(file.absolutePath) { PreferenceDataStoreFactory.create { file } }
    }
}
