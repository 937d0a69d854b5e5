/*
 * Receives the result of a pending dynamic link lookup and, when it carries a link, opens the note
 * named by the part after notes/.
 */
package app.base.ui

import android.net.Uri
import android.util.Log
import com.mileria.android.liboapp.ui.home.HomeFragment
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

internal class DynamicLinkListener(private val fragment: HomeFragment) : OnSuccessListener<PendingDynamicLinkData?> {
    override fun onSuccess(linkData: PendingDynamicLinkData?) {
        Log.d(
            "HomeFragment",
            "setupDynamicLinks: pendingDynamicLinkData == $linkData"
        )
        // A null result means no link was pending.
        if (linkData != null) {
            // Get deep link from result (may be null if no link is found)
            val deepLink: Uri?
            Log.d("HomeFragment", "onCreate: received link! deep link = ${linkData.link}")
            deepLink = linkData.link
            if (deepLink != null) {
                // Takes everything after the first notes/, so a link ending in notes/42 gives 42;
                // a link without notes/ passes through whole.
                val dynamicNoteId = deepLink.toString().substringAfter("notes/")
                Log.d("HomeFragment", "onCreate: dynamic link.. note id == $dynamicNoteId")
                fragment.openNoteDetails(dynamicNoteId)
            }
        }
    }
}
