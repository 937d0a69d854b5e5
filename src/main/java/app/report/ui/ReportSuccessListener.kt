package app.report.ui

import android.util.Log

/**
 * Logs a successful report transaction in ReportFragment.
 */
object ReportSuccessListener : e.i.b.b.m.f<Any> {

    /**
     * Logs the successful report transaction; no further state changes here.
     */
    override fun b(o: Any) {
        Log.d("ReportFragment", "onViewCreated: report transaction successful!")
    }
}
