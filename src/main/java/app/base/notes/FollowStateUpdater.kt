/*
 * Receives each username from FollowStateCollectorJob's flow and sets up the follow button for it.
 * The button is hidden when the value equals the note's username or when no non-anonymous user is
 * signed in. Otherwise it is shown with the follow or unfollow look chosen by
 * fragment.isFollowing.
 */
package app.base.notes

import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.base.ui.AppUtils
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.mileria.android.liboapp.R
import kotlinx.coroutines.flow.FlowCollector

class FollowStateUpdater(val job:FollowStateCollectorJob):FlowCollector<String?>{
  private val fragment get() = job.owner.owner.fragment
  override suspend fun emit(value: String?) {
     val user = Firebase.auth.currentUser
     if(value == fragment.args.note.username || user == null || user.isAnonymous) {
         fragment.binding.follow.visibility = View.GONE
     }else{
      fragment.binding.follow.visibility = View.VISIBLE
      // Uses the same text, tint and colours for each state as FollowClickListener and
      // FollowFailureListener.
      if(fragment.isFollowing){
       fragment.binding.follow.text = fragment.binding.follow.resources.getString(R.string.unfollow)
       fragment.binding.follow.background = AppUtils.getTintedDrawable(R.drawable.shape_rectangle_round_accent,R.color.grey,fragment.binding.follow.resources,fragment.requireContext())
       fragment.binding.follow.setTextColor(ResourcesCompat.getColor(fragment.binding.follow.resources,R.color.light_light_grey,null))
        }else {
        fragment.binding.follow.text = fragment.binding.follow.resources.getString(R.string.follow)
        fragment.binding.follow.background = (AppUtils.getTintedDrawable(R.drawable.shape_rectangle_round_accent,R.color.colorAccent,fragment.binding.follow.resources,fragment.requireContext()))
        fragment.binding.follow.setTextColor(ResourcesCompat.getColor(fragment.binding.follow.resources,R.color.white,null))
      }
     }
   // A new FollowClickListener holding this value replaces the old one on every emission,
   // including when the button is hidden.
   fragment.binding.follow.setOnClickListener(FollowClickListener(value,this))
  }

}
