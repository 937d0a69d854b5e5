/*
 * After a like update succeeds, this sends at most one like notification per fragment instance. It
 * reads the stored username and launches NotifyLikeSuspend on the IO dispatcher. Only positive
 * deltas reach this path, and notes whose notificationLikeId is null are skipped.
 */
package app.base.notes

import com.mileria.android.liboapp.util.createDataStore
import com.google.android.gms.tasks.OnSuccessListener
import com.mileria.android.liboapp.ui.home.noteDetails.NoteDetailsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class LikeSuccessListener(
    val fragment: NoteDetailsFragment,
    private val delta: Int
) : OnSuccessListener<Unit> {

    override fun onSuccess(result: Unit?) {
        if (delta > 0) {
            if (!fragment.likeNotificationSent) {
                // The flag is set before the asynchronous work starts, so later successes in this
                // fragment never launch a second notification, even when the first attempt finds
                // no notificationLikeId.
                fragment.likeNotificationSent = true
                val postKey = fragment.args.note.notificationLikeId
                if (postKey != null) {
                    val dataStore = fragment.requireContext()
                        .createDataStore(name = "user_details")
                        .data
                    val usernameFlow: Flow<String?> = UsernameFlow(dataStore)
                    val notifier = NotifyLikeSuspend(this, usernameFlow, postKey)
                    // The launched coroutine collects the username flow and can keep running after
                    // this callback has returned.
                    CoroutineScope(Dispatchers.IO).launch {
                        notifier.invokeSuspend()
                    }
                }
            }
        }
    }
}
