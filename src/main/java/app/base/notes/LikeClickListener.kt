package app.base.notes

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import app.base.ui.AppUtils
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.database.LikedNote
import com.mileria.android.liboapp.data.models.Note
import com.mileria.android.liboapp.ui.home.noteDetails.NoteDetailsFragment

class LikeClickListener(private val fragment: NoteDetailsFragment,private val note: Note):View.OnClickListener{
  override fun onClick(p0: View?) {
   if(AppUtils.isNetworkConnected(fragment.requireContext())){
     // The LiveData is read once; the observer removes itself on its first value, so later
     // database changes don't replay the click.
     val aLiveData = fragment.likedNotesOf.observeById(note.id)

     aLiveData.observe(fragment.viewLifecycleOwner,object :Observer<LikedNote?>{
      override fun onChanged(aLikedNote: LikedNote?) {
       aLiveData.removeObservers(fragment.viewLifecycleOwner)
       // No row means neither state is set yet, so this click records a dislike; the LikedNote
       // arguments are id, liked, disliked.
       if (aLikedNote == null) {
        fragment.likedNotesOf.insert(
         LikedNote(
          note.id,
          false,
          true
         )
        )
        fragment.statsOf.dislikes = fragment.statsOf.dislikes + 1
        fragment.binding.dislikeCount.text =
         AppUtils.formatNumber(fragment.statsOf.dislikes)
        fragment.tintIcon(
         fragment.binding.dividerA as ImageView,
         R.color.dislike_red
        )
        fragment.adjustDislikes(1)
       } else if (aLikedNote.isLiked) {
        fragment.likedNotesOf.update(
         LikedNote(
          note.id,
          false,
          true
         )
        )

        // The likes count is lowered only while above zero, so the display never shows a negative
        // number; adjustLikes(-1) still runs.
        if (fragment.statsOf.likes > 0) {
         fragment.statsOf.likes = fragment.statsOf.likes - 1
         fragment.binding.likesCount.text =
          AppUtils.formatNumber(fragment.statsOf.likes)
        }
        fragment.statsOf.dislikes = fragment.statsOf.dislikes + 1

        fragment.binding.dislikeCount.text =
         AppUtils.formatNumber(fragment.statsOf.dislikes)
        // Switching from like to dislike clears the like tint before tinting the dislike icon.
        fragment.tintIcon(fragment.binding.dividerE as ImageView, null, true)

        fragment.tintIcon(
         fragment.binding.dividerA as ImageView,
         R.color.dislike_red
        )
        fragment.adjustLikes(-1)
        fragment.adjustDislikes(1)
       } else if (aLikedNote.isDisliked) {
        // A second dislike click removes the row entirely, returning the note to neutral rather
        // than to liked.
        fragment.likedNotesOf.delete(aLikedNote)

        if (fragment.statsOf.dislikes > 0) {
         fragment.statsOf.dislikes = fragment.statsOf.dislikes - 1
         fragment.binding.dislikeCount.text =
          AppUtils.formatNumber(fragment.statsOf.dislikes)
        }

        fragment.tintIcon(fragment.binding.dividerA as ImageView, null, true)
        fragment.adjustDislikes(-1)
       }
      }
     })
    }else{
    AppUtils.showShortToast(fragment.requireContext(),"No Internet!")
   }


  }
}
