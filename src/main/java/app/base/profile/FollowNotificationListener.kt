package app.base.profile

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import kotlin.jvm.internal.Ref

/**
 * Fetches the user's document and sends the follow notification once the preceding task succeeds.
 */
class FollowNotificationListener<TResult>(
    val parent: FollowSetupCoroutine.FollowClickListener,
    val messageRef: Ref.ObjectRef<*>
) : OnSuccessListener<Any?> {

    /**
     * Runs only after the preceding task succeeded; failures never reach this listener.
     */
    override fun onSuccess(result: Any?) {
        // Logged on every success, even when the message is empty and nothing is fetched. The cast
        // below throws if the shared reference does not hold a String.
        Log.d("ProfileFragment", "updateLikeInFirestore: Notification sent successfully")

        // Message held by the shared reference of the enclosing coroutine
        val message = messageRef.element as String
        // An empty message skips the fetch, so no follow notification is sent.
        if (message.isNotEmpty()) {
            // Prepare Firestore reference and chain FCM listener
            val task = parent.stateCollector.coroutine.owner.parent.profileFragment
                .firestore
                .collection("users")
                .document(parent.stateCollector.coroutine.owner.parent.username)
                .get()

            // Attaches the listener on the main thread.
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, FollowNotificationSender(this, message, "Tap here to check out."))
        }
    }
}
