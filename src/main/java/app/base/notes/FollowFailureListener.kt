package app.base.notes

import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.tasks.OnFailureListener
import com.mileria.android.liboapp.R

class FollowFailureListener(private val mode:Int,private val listener: FollowClickListener):OnFailureListener {
 private val fragment get() = listener.updater.job.owner.owner.fragment
 override fun onFailure(e: Exception){
  // Mode 0 reverts a failed follow, mode 1 a failed unfollow; any other value does nothing.
  when(mode){
   0->{
    fragment.isFollowing = false
    // Only text and text colour are reverted here; the background tint set by the click stays as
    // it was.
    fragment.binding.follow.text = fragment.resources.getString(R.string.follow)
    fragment.binding.follow.setTextColor(
     ResourcesCompat.getColor(
      fragment.resources,
      R.color.colorAccent,
      null
     )
    )
   }
   1->{
    fragment.isFollowing = true
    fragment.binding.follow.text =
     fragment.resources.getString(R.string.unfollow)
    fragment.binding.follow.setTextColor(
     ResourcesCompat.getColor(
      fragment.resources,
      R.color.grey,
      null
     )
    )
   }
  }
 }

}
