/*
 * Writes a successfully fetched FCM token into the fcmTkn field of the owner's first matched users
 * document.
 */
package app.inject.login

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class FcmTokenSaver(private val owner: SignUpSuccessHandler) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        // A failed token task has no token to save.
        if (!task.isSuccessful) return
        // Index 0 exists because a SignUpSuccessHandler is only created for a non-empty query
        // result.
        owner.listener.firestore.collection("users").document(owner.userDoc.documents[0].id)
            .update("fcmTkn", task.result)
    }
}
