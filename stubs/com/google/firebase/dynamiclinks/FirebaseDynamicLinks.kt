// Stand-in for Firebase Dynamic Links: reading a link returns the deep link in the intent's URI.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.firebase.task

class PendingDynamicLinkData internal constructor(val link: Uri?)

class FirebaseDynamicLinks private constructor() {
    fun createDynamicLink() = DynamicLink.Builder()

    /** The intent's data URI, or its "link" parameter when it is a long dynamic link; a null result when there is none. */
    fun getDynamicLink(intent: Intent?): Task<PendingDynamicLinkData?> = task {
        // Short links come back as they are; the real SDK resolves them.
        intent?.data?.let { uri -> PendingDynamicLinkData(uri.takeIf { it.isHierarchical }?.getQueryParameter("link")?.let(Uri::parse) ?: uri) }
    }

    companion object {
        private val shared by lazy { FirebaseDynamicLinks() }
        @JvmStatic fun getInstance() = shared
    }
}
