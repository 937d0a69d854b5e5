// Stand-in for Google Analytics for Firebase: records nothing.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    fun logEvent(name: String, params: Bundle?) {}

    companion object {
        private val shared by lazy { FirebaseAnalytics() }
        @JvmStatic fun getInstance(context: Context) = shared
        internal fun get() = shared
    }
}
