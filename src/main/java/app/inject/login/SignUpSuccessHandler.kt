package app.inject.login

import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.messaging.FirebaseMessaging
import com.mileria.android.liboapp.R
import app.base.ui.AppUtils

/** Runs once the preferences coroutine has finished: opens the main screen and saves the FCM token. */
class SignUpSuccessHandler(
    val listener: UserDocSuccessListener,
    val userDoc: QuerySnapshot
) : (Throwable?) -> Unit {
    /**
     * Completion handler of the coroutine job. It runs whether the job finished, failed or was
     * cancelled, and e is ignored, so navigation and token saving happen in every case.
     */
    override fun invoke(e: Throwable?) {
        AppUtils.resetFirstRunFlags(listener.fragment.requireActivity())
        listener.fragment.navController.navigate(
            R.id.action_loginFragment_to_mainActivity, null
        )
        // The token listener runs on the main thread.
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener(TaskExecutors.MAIN_THREAD, FcmTokenSaver(this))
    }
}
