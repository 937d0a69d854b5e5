/*
 * Runs after the follow transaction succeeds. When FollowTransaction has left a non-empty message
 * in messageRef, it loads the note user's document from the users collection. It then hands that
 * document to PushNotificationListener on the main thread, with the message as the title.
 */
package app.base.notes

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.firestore.Transaction
import kotlin.jvm.internal.Ref

class FollowerUserListener<TResult>(
    val outer: FollowAction,
    val messageRef: Ref.ObjectRef<String>
) :
    OnSuccessListener<Any> {

    override fun onSuccess(result: Any?) {
        result as Transaction
        if (messageRef.element.isNotEmpty()) {
            // send a push notification once a follow message was set
            outer.owner.fragment.db.collection("users").document(
                outer.owner.fragment.args.note.username
            )
                .get().addOnSuccessListener(
                    TaskExecutors.MAIN_THREAD,
                    PushNotificationListener<Any>(
                        this,
                        messageRef.element,
                        "Tap here to check out."
                    )
                )
        }
    }
}
