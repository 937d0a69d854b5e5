/*
 * Logs a failed dynamic link lookup as a warning with its exception, and does nothing else.
 */
package app.base.ui

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

object DynamicLinkFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Log.w("HomeFragment", "getDynamicLink:onFailure", exception)
    }
}
