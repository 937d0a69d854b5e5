/*
 * Writes a debug log line when the recursive delete of a user's data succeeds; the call's result
 * is ignored.
 */
package app.inject.settings

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.functions.HttpsCallableResult

internal object DeleteSuccessListener : OnSuccessListener<HttpsCallableResult> {
    override fun onSuccess(result: HttpsCallableResult?) {
        Log.d("SettingsFragment", "deleteAtPath: Delete successful!")
    }
}
