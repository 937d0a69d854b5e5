/*
 * Stateless singleton failure callback that logs the exception message at error level and takes no
 * other action.
 */
package app.base.profile

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

object DbUpdateFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.e(
            "EditProfileFragment",
            "updateUserDetailsInDb: cloud function call failed ${e.message}"
        )
    }
}
