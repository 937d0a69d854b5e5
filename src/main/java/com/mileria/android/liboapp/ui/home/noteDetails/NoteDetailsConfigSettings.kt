/*
 * Remote config settings block that limits fetches to one per 10800 seconds, which is three hours.
 */
package com.mileria.android.liboapp.ui.home.noteDetails

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

val NoteDetailsConfigSettings: (FirebaseRemoteConfigSettings.Builder) -> Unit = { builder: FirebaseRemoteConfigSettings.Builder ->
    builder.setMinimumFetchIntervalInSeconds(10800L)
}
