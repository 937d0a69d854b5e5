package app.base.ui

import android.util.Log
import e.i.b.b.m.e_2

/**
 * Failures are logged only, and no fallback navigation happens.
 */
object DynamicLinkFailureListener : e_2 {
    override fun onFailure(exception: Exception) {
        Log.w("HomeFragment", "getDynamicLink:onFailure", exception)
    }
}
