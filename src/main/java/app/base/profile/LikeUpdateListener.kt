package app.base.profile

import android.util.Log

/**
 * Fetches the user's document and sends the follow notification once the preceding task succeeds.
 */
class LikeUpdateListener<TResult>(
    val parent: FollowSetupCoroutine,
    val state: t.q.c.a0<*>
) : e.i.b.b.m.f<Any?> {

    /**
     * Runs only after the preceding task succeeded; failures never reach this listener.
     */
    override fun b(o: Any?) {
        Log.d("ProfileFragment", "updateLikeInFirestore: Notification sent successfully")

        // Name held by the shared reference of the enclosing coroutine
        val tag = state.g as String
        // An empty name skips the fetch, so no follow notification is sent.
        if (tag.isNotEmpty()) {
            // Prepare Firestore reference and chain FCM listener
            val task = parent.outer.setup.outer.owner.parent.fragment
                .firestore
                .a("users")
                .p(parent.outer.setup.outer.owner.parent.userId)
                .c() as e.i.b.b.m.h0<*>

            // Attaches the listener on the executor held in e.i.b.b.m.j.a.
            task.j(e.i.b.b.m.j.a, FollowNotificationSender(this, tag, "Tap here to check out."))
        }
    }
}
