/*
 * Drives the profile screen's follow button from a flow of usernames. Invoking the object collects
 * the flow, and each emitted value restyles or hides the button and installs a fresh click
 * listener that captures that value. A click flips the button at once, then runs a Firestore
 * transaction that adds or removes the paired followers and following documents and moves both
 * counters by one. Success records the change in the followed-users view model and sets
 * isFollowChanged, which the follow path also reads to decide whether to send a notification.
 * Failure restores the button through FollowFailureListener. Every class reaches the fragment
 * through owner.parent.
 */
package app.base.profile

import android.util.Log
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import app.base.ui.isConnectedToInternet
import app.base.ui.showInfoSnack
import app.base.ui.showSignInSnack
import app.base.ui.tintedDrawable
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.Transaction
import com.google.firebase.ktx.Firebase
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.database.FollowedUser
import com.mileria.android.liboapp.ui.home.userprofile.ProfileFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class FollowSetupCoroutine(val owner: FollowStateObserver<*>, private val flow: Flow<String?>) {
    
    /**
     * Holds the username emitted when it was created; a later emission installs a new listener
     * rather than updating this one.
     */
    class FollowClickListener(val username: String?, val stateCollector: FollowStateCollector): View.OnClickListener {
        // Restores the follow button when the follow (0) or unfollow (1) transaction fails.
        class FollowFailureListener(private val action: Int, private val clickListener: FollowClickListener): OnFailureListener {
            /**
             * Action 0 is a failed follow, so isFollowingUser goes back to false with the accent
             * follow look; any other value is treated as a failed unfollow and puts the grey
             * unfollow look back.
             */
            override fun onFailure(e: Exception) {
                val fragment = clickListener.stateCollector.coroutine.owner.parent.profileFragment
                if(action == 0) {
                    fragment.isFollowingUser = false
                    ProfileFragment.getBinding(fragment).followBtn.text = fragment.resources.getString(R.string.follow)
                    ProfileFragment.getBinding(fragment).followBtn.setTextColor(ResourcesCompat.getColor(fragment.resources, R.color.white, null))
                    ProfileFragment.getBinding(fragment).followBtn.background = tintedDrawable(R.drawable.shape_rectangle_round_accent, R.color.colorAccent, fragment.resources, fragment.requireContext())
                } else {
                    fragment.isFollowingUser = true
                    ProfileFragment.getBinding(fragment).followBtn.text = fragment.resources.getString(R.string.unfollow)
                    ProfileFragment.getBinding(fragment).followBtn.setTextColor(ResourcesCompat.getColor(fragment.resources, R.color.light_light_grey, null))
                    ProfileFragment.getBinding(fragment).followBtn.background = tintedDrawable(R.drawable.shape_rectangle_round_accent, R.color.grey, fragment.resources, fragment.requireContext())
                }

            }
        }

        /**
         * Unfollow transaction: it removes the follower and following documents and decrements the
         * counter matching each one that existed.
         */
        class FollowCountTransaction(private val userFollowedDoc: DocumentReference, private val uploaderFollowingDoc: DocumentReference, private val followersCountDoc: DocumentReference, private val followingCountDoc: DocumentReference) : Transaction.Function<Unit> {

            override fun apply(transaction: Transaction) {
                // Both reads come before any write, as Firestore transactions require, and the
                // function may run again if these documents change before commit.
                val userFollowedSnapshot = transaction[userFollowedDoc]
                val uploaderFollowingSnapshot = transaction[uploaderFollowingDoc]
                // Each decrement is tied to an actual delete, so repeating an unfollow of the same
                // pair leaves the counts alone: followersCount 5 becomes 4 once and then stays 4.
                if (userFollowedSnapshot.exists()) {
                    transaction.delete(userFollowedDoc)
                    transaction.update(followersCountDoc, "followersCount", FieldValue.increment(-1L))
                }
                if (uploaderFollowingSnapshot.exists()) {
                    transaction.delete(uploaderFollowingDoc)
                    transaction.update(followingCountDoc, "followingCount", FieldValue.increment(-1L))
                }
            }
        }

        /**
         * Checks connectivity, then sign-in, then picks follow or unfollow from isFollowingUser; a
         * null username, or one equal to the profile's own username, does nothing.
         */
        override fun onClick(view: View?) {
            val fragment = stateCollector.coroutine.owner.parent.profileFragment
            if(fragment.requireContext().isConnectedToInternet) {
                val auth = FirebaseAuth.getInstance()
                val user = auth.currentUser
                if(user != null && !user.isAnonymous) {
                    // Follow path. The button switches to the unfollow look before the write so
                    // the tap feels immediate, and FollowFailureListener(0) undoes this if the
                    // transaction fails.
                    if(username != null && username != stateCollector.coroutine.owner.parent.username && !fragment.isFollowingUser) {
                        fragment.isFollowingUser = true
                        ProfileFragment.getBinding(fragment).followBtn.text = ProfileFragment.getBinding(fragment).followBtn.resources.getString(R.string.unfollow)
                        ProfileFragment.getBinding(fragment).followBtn.setTextColor(ResourcesCompat.getColor(ProfileFragment.getBinding(fragment).followBtn.resources, R.color.light_light_grey, null))
                        ProfileFragment.getBinding(fragment).followBtn.background = tintedDrawable(R.drawable.shape_rectangle_round_accent, R.color.grey, ProfileFragment.getBinding(fragment).followBtn.resources, fragment.requireContext())

                        // The emitted username becomes a follower of the profile's user, and the
                        // profile's user is listed under the emitted user's following; the two
                        // counters are fields on the user documents themselves.
                        val userFollowedDoc = fragment.firestore
                            .collection("users")
                            .document(stateCollector.coroutine.owner.parent.username)
                            .collection("followers")
                            .document(username)

                        val uploaderFollowingDoc = fragment.firestore
                            .collection("users")
                            .document(username)
                            .collection("following")
                            .document(stateCollector.coroutine.owner.parent.username)

                        val followersCountDoc = fragment.firestore
                            .collection("users")
                            .document(stateCollector.coroutine.owner.parent.username)

                        val followingCountDoc = fragment.firestore
                            .collection("users")
                            .document(username)

                        // Reads both documents before writing and creates only the missing ones.
                        // update fails when a user document is absent, which fails the whole
                        // transaction and triggers the failure listener.
                        fragment.firestore.runTransaction { transaction: Transaction ->
                            val userFollowedSnapshot = transaction[userFollowedDoc]
                            val uploaderFollowingSnapshot = transaction[uploaderFollowingDoc]
                            // With followersCount at 10 and no follower document, the set plus
                            // increment gives 11; a repeated run finds the document and leaves 11.
                            if (!userFollowedSnapshot.exists()) {
                                transaction[userFollowedDoc] = mapOf("username" to username)
                                transaction.update(
                                        followersCountDoc,
                                    "followersCount",
                                    FieldValue.increment(1L)
                                )
                            }
                            if (!uploaderFollowingSnapshot.exists()) {
                                transaction[uploaderFollowingDoc] = mapOf("username" to stateCollector.coroutine.owner.parent.username)
                                transaction.update(followingCountDoc, "followingCount", FieldValue.increment(1L))
                            }
                            Unit
                        }.addOnSuccessListener {
                            // Notifications are only sent before the follow state has been changed once.
                            if(!fragment.isFollowChanged) {
                                Log.d("ProfileFragment", "setupFollow: sending notifications now")
                                // The same holder is passed to the notification transaction and to
                                // its main-thread success listener, so both work on one shared
                                // message value.
                                val messageRef = Ref.ObjectRef<String>()
                                messageRef.element = ""
                                val notificationsDoc = fragment.firestore
                                    .collection("users")
                                    .document(stateCollector.coroutine.owner.parent.username)
                                    .collection("notifications")
                                    .document(stateCollector.coroutine.owner.parent.username)
                                // The notification write is its own transaction, started after the
                                // follow has committed, so a failed notification cannot undo the
                                // follow.
                                fragment.firestore.runTransaction(FollowNotificationTransaction(this, notificationsDoc, messageRef))
                                    .addOnSuccessListener(TaskExecutors.MAIN_THREAD, FollowNotificationListener<Any?>(this, messageRef))
                            }
                            // Records the profile's user as followed (true) so other screens
                            // observing the view model can update without re-reading Firestore.
                            ProfileFragment.getFollowedUsersViewModel(fragment).add(FollowedUser(stateCollector.coroutine.owner.parent.username, true))
                            fragment.isFollowChanged = true
                        }.addOnFailureListener(FollowFailureListener(0, this))
                    } else if(username != null && username != stateCollector.coroutine.owner.parent.username) {
                        if(fragment.isFollowingUser) {
                            fragment.isFollowingUser = false
                            ProfileFragment.getBinding(fragment).followBtn.text = ProfileFragment.getBinding(fragment).followBtn.resources.getString(R.string.follow)
                            ProfileFragment.getBinding(fragment).followBtn.setTextColor(ResourcesCompat.getColor(ProfileFragment.getBinding(fragment).followBtn.resources, R.color.white, null))
                            ProfileFragment.getBinding(fragment).followBtn.background = tintedDrawable(R.drawable.shape_rectangle_round_accent, R.color.colorAccent, ProfileFragment.getBinding(fragment).followBtn.resources, fragment.requireContext())

                            val userFollowedDoc = fragment.firestore
                                .collection("users")
                                .document(stateCollector.coroutine.owner.parent.username)
                                .collection("followers")
                                .document(username)

                            val uploaderFollowingDoc = fragment.firestore
                                .collection("users")
                                .document(username)
                                .collection("following")
                                .document(stateCollector.coroutine.owner.parent.username)

                            val followersCountDoc = fragment.firestore
                                .collection("users")
                                .document(stateCollector.coroutine.owner.parent.username)

                            val followingCountDoc = fragment.firestore
                                .collection("users")
                                .document(username)

                            // Works on the same four document references the follow path builds,
                            // then records FollowedUser with false on success.
                            fragment.firestore.runTransaction(FollowClickListener.FollowCountTransaction(userFollowedDoc, uploaderFollowingDoc, followersCountDoc, followingCountDoc)).addOnSuccessListener {
                                ProfileFragment.getFollowedUsersViewModel(fragment).add(FollowedUser(stateCollector.coroutine.owner.parent.username, false))
                                fragment.isFollowChanged = true
                            }.addOnFailureListener(FollowFailureListener(1, this))
                        }
                    }
                } else {
                    // Signed-out or anonymous users get the sign-in prompt, with follow as the
                    // action label.
                    fragment.requireView().showSignInSnack(fragment.requireActivity(), "follow")
                }
            } else {
                fragment.requireView().showInfoSnack("No Internet connection")
            }
        }
    }

    /**
     * emit edits views directly, so the flow has to be collected on the main thread.
     */
    class FollowStateCollector(val coroutine: FollowSetupCoroutine): FlowCollector<String?> {
        override suspend fun emit(value: String?) {
            val username = value
            val user = Firebase.auth.currentUser
            // The button shows only for a signed-in, non-anonymous user whose emitted name differs
            // from the profile's username; otherwise it is hidden, yet a listener is still
            // attached below.
            if(username != coroutine.owner.parent.username && user != null && !user.isAnonymous) {
                ProfileFragment.getBinding(coroutine.owner.parent.profileFragment).followBtn.isVisible = true
                // Styling follows isFollowingUser as it stands at emit time: grey with unfollow
                // text when following, accent with white follow text otherwise.
                if(coroutine.owner.parent.profileFragment.isFollowingUser) {
                    val followBtn = ProfileFragment.getBinding(coroutine.owner.parent.profileFragment).followBtn
                    followBtn.text = followBtn.resources.getString(R.string.unfollow)
                    followBtn.background = tintedDrawable(R.drawable.shape_rectangle_round_accent, R.color.grey, followBtn.resources, coroutine.owner.parent.profileFragment.requireContext())
                    followBtn.setTextColor(ResourcesCompat.getColor(followBtn.resources, R.color.light_light_grey, null))
                } else {
                    val followBtn = ProfileFragment.getBinding(coroutine.owner.parent.profileFragment).followBtn
                    followBtn.text = followBtn.resources.getString(R.string.follow)
                    followBtn.background = tintedDrawable(R.drawable.shape_rectangle_round_accent, R.color.colorAccent, followBtn.resources, coroutine.owner.parent.profileFragment.requireContext())
                    followBtn.setTextColor(ResourcesCompat.getColor(followBtn.resources, R.color.white, null))
                }

            } else {
                ProfileFragment.getBinding(coroutine.owner.parent.profileFragment).followBtn.isVisible = false
            }

            val followBtn= ProfileFragment.getBinding(coroutine.owner.parent.profileFragment).followBtn
            // Each emission replaces the click listener, so clicks always use the latest emitted
            // username.
            followBtn.setOnClickListener(FollowClickListener(username, this))
        }
    }

    /**
     * Suspends until the flow completes or the calling coroutine is cancelled, handling each value
     * in order.
     */
    suspend operator fun invoke() {
        flow.collect(FollowStateCollector(this))
    }
}
