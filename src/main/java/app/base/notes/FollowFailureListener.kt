/*
 * Puts the follow button back after a failed follow or unfollow transaction, chosen by mode. Mode
 * 0 comes from the follow path and returns to the not-followed look with isFollowing false. Mode 1
 * comes from the unfollow path and returns to the followed look with isFollowing true. Any other
 * mode leaves the button as it is.
 */
package app.base.notes

import androidx.core.content.res.ResourcesCompat
import app.base.ui.AppUtils
import com.google.android.gms.tasks.OnFailureListener
import com.mileria.android.liboapp.R

class FollowFailureListener(private val mode:Int,private val listener: FollowClickListener):OnFailureListener {
 private val fragment get() = listener.updater.job.owner.owner.fragment
 override fun onFailure(e: Exception){
  when(mode){
   0->{
    fragment.isFollowing = false
    // Text, text colour and background tint go back to the look of a user not followed.
    fragment.binding.follow.text = fragment.resources.getString(R.string.follow)
    fragment.binding.follow.setTextColor(
     ResourcesCompat.getColor(
      fragment.resources,
      R.color.white,
      null
     )
    )
    fragment.binding.follow.background = AppUtils.getTintedDrawable(
     R.drawable.shape_rectangle_round_accent,
     R.color.colorAccent,
     fragment.resources,
     fragment.requireContext()
    )
   }
   // Mirrors the styling FollowClickListener applies on a follow: unfollow text, light grey text
   // and a grey tint.
   1->{
    fragment.isFollowing = true
    fragment.binding.follow.text =
     fragment.resources.getString(R.string.unfollow)
    fragment.binding.follow.setTextColor(
     ResourcesCompat.getColor(
      fragment.resources,
      R.color.light_light_grey,
      null
     )
    )
    fragment.binding.follow.background = AppUtils.getTintedDrawable(
     R.drawable.shape_rectangle_round_accent,
     R.color.grey,
     fragment.resources,
     fragment.requireContext()
    )
   }
  }
 }

}
