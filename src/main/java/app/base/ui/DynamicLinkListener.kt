package app.base.ui

import android.net.Uri
import android.util.Log
import com.mileria.android.liboapp.ui.home.HomeFragment
import e.i.b.b.m.f
import e.i.d.q.e_2

internal class DynamicLinkListener<TResult>(private val fragment: HomeFragment) : f<Any?> {
    override fun b(data: Any?) {
        val linkData: e_2? = data as e_2?
        Log.d(
            "HomeFragment",
            "setupDynamicLinks: pendingDynamicLinkData == $linkData"
        )
        if (linkData != null) {
            // Get deep link from result (may be null if no link is found)
            val deepLink: Uri?
            Log.d("HomeFragment", "onCreate: received link! deep link = ${linkData.a()}")
            deepLink = linkData.a()
            if (deepLink != null) {
                // The note id is everything after "notes/". If the link has no "notes/",
                // substringAfter returns the whole link string.
                val dynamicNoteId = deepLink.toString().substringAfter("notes/")
                Log.d("HomeFragment", "onCreate: dynamic link.. note id == $dynamicNoteId")
                fragment.openNoteDetails(dynamicNoteId)
            }
        }
    }
}
