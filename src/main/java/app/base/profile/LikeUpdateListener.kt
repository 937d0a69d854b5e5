package app.base.profile

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import kotlin.jvm.internal.Ref

/**
 * Fetches the user's document and sends the follow notification once the preceding task succeeds.
 */
class LikeUpdateListener<TResult>(
    val parent: FollowSetupCoroutine.FollowClickListener,
    val state: Ref.ObjectRef<*>
) : OnSuccessListener<Any?> {

    /**
     * Runs only after the preceding task succeeded; failures never reach this listener.
     */
    override fun onSuccess(o: Any?) {
        Log.d("ProfileFragment", "updateLikeInFirestore: Notification sent successfully")

        // Name held by the shared reference of the enclosing coroutine
        val tag = state.element as String
        // An empty name skips the fetch, so no follow notification is sent.
        if (tag.isNotEmpty()) {
            // Prepare Firestore reference and chain FCM listener
            val task = parent.stateCollector.coroutine.owner.parent.profileFragment
                .firestore
                .collection("users")
                .document(parent.stateCollector.coroutine.owner.parent.username)
                .get()

            // Attaches the listener on the main thread.
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, FollowNotificationSender(this, tag, "Tap here to check out."))
        }
    }
}
