/*
 * Stateless singleton success callback for a callable cloud function that only writes a debug log
 * line and ignores the returned result.
 */
package app.base.profile

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.functions.HttpsCallableResult

object DbUpdateSuccessListener : OnSuccessListener<HttpsCallableResult> {
    override fun onSuccess(result: HttpsCallableResult) {
        Log.d("EditProfileFragment", "updateUserDetailsInDb: cloud function call successful")
    }
}
