package unnamed

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

/**
 * Logs a failed report transaction in ReportFragment.
 */
object ReportFailureListener : OnFailureListener {

    /**
     * This only logs the message. Nothing is retried or shown to the user here.
     */
    override fun onFailure(e: Exception) {
        Log.e("ReportFragment", "onViewCreated: report transaction failed! ${e.message}")
    }
}
