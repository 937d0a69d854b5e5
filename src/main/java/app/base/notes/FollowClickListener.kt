/*
 * Handles taps on the follow button, switching between follow and unfollow for the username
 * received from the follow-state flow. After the network and sign-in checks, it changes the
 * button's look at once and then runs a Firestore transaction that writes or removes the follower
 * and following documents and adjusts the two counters. On success it records a FollowedUser
 * through followedUsersViewModel and sets fragment.followHandled. On failure FollowFailureListener
 * puts the button back. The fragment's isFollowing flag picks the branch and is shared with
 * FollowStateUpdater and FollowFailureListener.
 */
package app.base.notes

import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.base.ui.AppUtils
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.Transaction
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.database.FollowedUser
import kotlin.jvm.internal.Ref

class FollowClickListener(private val username:String?,val updater:FollowStateUpdater):View.OnClickListener {
 val userName get() = username
 /**
  * Walks updater.job.owner.owner on every access rather than storing the fragment.
  */
 val fragment get() = updater.job.owner.owner.fragment
 override fun onClick(v: View?) {
   if(!AppUtils.isNetworkConnected(fragment.requireContext())){
    AppUtils.showIndefiniteSnackbar(fragment.requireView(),"No Internet connection")
    return
   }
   val user = FirebaseAuth.getInstance().currentUser

   // Signed-out and anonymous users get a sign-in prompt instead of a follow.
   if (user == null || user.isAnonymous) {
    AppUtils.showSignInSnackbar(fragment.requireView(),fragment.requireActivity(),"follow")
    return
   }

   // With a null username, or one equal to the note's username, neither branch matches and the tap
   // does nothing.
   if (username != null &&username != fragment.args.note.username && !fragment.isFollowing) {
    // The flag and the button change before the write; FollowFailureListener in mode 0 restores
    // them if the transaction fails.
    fragment.isFollowing = true
    fragment.binding.follow.text = fragment.binding.follow.resources.getString(R.string.unfollow)
    fragment.binding.follow.setTextColor(
     ResourcesCompat.getColor(
      fragment.binding.follow.resources,
      R.color.light_light_grey,
      null
     )
    )
    fragment.binding.follow.background = AppUtils.getTintedDrawable(
     R.drawable.shape_rectangle_round_accent,
     R.color.grey,
     fragment.binding.follow.resources,
     fragment.requireContext()
    )

    // The documents involved are users/{note username}/followers/{username},
    // users/{username}/following/{note username}, and the two user documents that hold the
    // counters.
    val myFollowersRef = fragment.db.collection("users")
     .document(fragment.args.note.username).collection("followers").document(
      username
     )
    
    val targetFollowingRef = fragment.db.collection("users").document(
     username
    ).collection("following").document(fragment.args.note.username)

    val myDocRef = fragment.db.collection("users")
     .document(fragment.args.note.username)

    val targetDocRef = fragment.db.collection("users").document(username)

    fragment.db.runTransaction(object: Transaction.Function<Unit?> {
     override fun apply(transaction: Transaction): Unit? {
      // Both reads come before any write, as Firestore transactions require.
      val myFollowerSnapshot: DocumentSnapshot = transaction.get(myFollowersRef)
      val targetFollowerSnapshot: DocumentSnapshot = transaction.get(targetFollowingRef)

      // Each document is created and its counter raised only when it is missing, so running the
      // transaction again does not count the same follow twice.
      if (!myFollowerSnapshot.exists()) {
       transaction.set(myFollowersRef,mapOf("username" to username))
       transaction.update(myDocRef, "followersCount", FieldValue.increment(1L))
      }
      if (!targetFollowerSnapshot.exists()) {
       transaction.set(targetFollowingRef,mapOf("username" to fragment.args.note.username))
       transaction.update(targetDocRef,"followingCount", FieldValue.increment(1L))
      }

      return Unit
     }
    }).addOnSuccessListener(TaskExecutors.MAIN_THREAD,object:FollowAction(this){
     override fun onSuccess(result: Unit?) {
      // The notification transaction runs only while followHandled is false; any earlier
      // successful follow or unfollow in this fragment sets the flag and skips this step.
      if (!fragment.followHandled) {
       // shared between the notification transaction and its success listener
       val changerId = Ref.ObjectRef<String>()
       changerId.element = ""

       val changerRef = fragment.db.collection("users").document(fragment.args.note.username)
        .collection("notifications").document(fragment.args.note.username)

       fragment.db.runTransaction(FollowTransaction<Any>(this,changerRef,changerId)).addOnSuccessListener(TaskExecutors.MAIN_THREAD, FollowerUserListener<Any>(this,changerId))
      }
      // The second argument is true here and false in the unfollow branch.
      fragment.followedUsersViewModel.insert(
       FollowedUser(
        fragment.args.note.username,
        true
       )
      )
      fragment.followHandled = true
     }
    }).addOnFailureListener(TaskExecutors.MAIN_THREAD,FollowFailureListener(0,this))
   } else if (username != null && username != fragment.args.note.username && fragment.isFollowing) {
    fragment.isFollowing = false
    fragment.binding.follow.text =
     fragment.binding.follow.resources.getString(R.string.follow)
    fragment.binding.follow.setTextColor(
     ResourcesCompat.getColor(
      fragment.binding.follow.resources,
      R.color.white,
      null
     )
    )
    fragment.binding.follow.background = AppUtils.getTintedDrawable(
     R.drawable.shape_rectangle_round_accent,
     R.color.colorAccent,
     fragment.binding.follow.resources,
     fragment.requireContext()
    )


    val followersRef = fragment.db.collection("users")
     .document(fragment.args.note.username).collection("followers").document(
      username
     )

    val followingRef = fragment.db.collection("users").document(
     username
    ).collection("following").document(fragment.args.note.username)

    val ownRef = fragment.db.collection("users")
     .document(fragment.args.note.username)

    val targetRef = fragment.db.collection("users").document(username)

    // UnfollowTransaction reads the same four documents and reverses the follow writes.
    fragment.db.runTransaction(UnfollowTransaction<Unit>(followersRef, followingRef, ownRef, targetRef))
     .addOnSuccessListener(TaskExecutors.MAIN_THREAD, object : OnSuccessListener<Unit?> {
      override fun onSuccess(result: Unit?) {

       fragment.followedUsersViewModel.insert(
        FollowedUser(
         fragment.args.note.username,
         false
        )
       )
       fragment.followHandled = true
      }

     }).addOnFailureListener(TaskExecutors.MAIN_THREAD,FollowFailureListener(1,this))

   }
 }

}
