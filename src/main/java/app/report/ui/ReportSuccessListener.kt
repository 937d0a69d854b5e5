package app.report.ui

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Logs a successful report transaction in ReportFragment.
 */
object ReportSuccessListener : OnSuccessListener<Any?> {

    /**
     * Logs the successful report transaction; no further state changes here.
     */
    override fun onSuccess(result: Any?) {
        Log.d("ReportFragment", "onViewCreated: report transaction successful!")
    }
}
