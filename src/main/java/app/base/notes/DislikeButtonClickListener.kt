/*
 * Handles a tap on the note's dislike button by reading this note's stored LikedNote once and
 * acting on one of three states: no record, liked, or disliked. Each branch writes the record
 * through likedNotesViewModel, changes the note's local counts and the count labels, retints the
 * icons, and reports the count changes through the fragment's updateLikes and updateDislikes.
 * Without a network connection it only shows a short toast.
 */
package app.base.notes

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import app.base.ui.AppUtils
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.database.LikedNote
import com.mileria.android.liboapp.data.models.Note
import com.mileria.android.liboapp.ui.home.noteDetails.NoteDetailsFragment

class DislikeButtonClickListener(private val fragment: NoteDetailsFragment,private val note: Note):View.OnClickListener{
  override fun onClick(v: View?) {
   if(AppUtils.isNetworkConnected(fragment.requireContext())){
     val likedNoteLiveData = fragment.likedNotesViewModel.getLikedNote(note.id)

     // The observer removes itself on its first value, so each tap acts on one reading of the
     // record rather than on every later change that the tap's own write causes.
     likedNoteLiveData.observe(fragment.viewLifecycleOwner,object :Observer<LikedNote?>{
      override fun onChanged(likedNote: LikedNote?) {
       likedNoteLiveData.removeObservers(fragment.viewLifecycleOwner)
       if (likedNote == null) {
        fragment.likedNotesViewModel.insert(
         LikedNote(
          note.id,
          false,
          true
         )
        )
        note.dislikes = note.dislikes + 1
        fragment.binding.dislikeCount.text =
         AppUtils.formatNumber(note.dislikes)
        fragment.tintIcon(
         fragment.binding.dislike as ImageView,
         R.color.dislike_red
        )
        fragment.updateDislikes(1)
       } else if (likedNote.isLiked) {
        fragment.likedNotesViewModel.update(
         LikedNote(
          note.id,
          false,
          true
         )
        )

        // The guard keeps the shown like count at zero or above; the updateLikes call further down
        // runs either way.
        if (note.likes > 0) {
         note.likes = note.likes - 1
         fragment.binding.likesCount.text =
          AppUtils.formatNumber(note.likes)
        }
        note.dislikes = note.dislikes + 1

        fragment.binding.dislikeCount.text =
         AppUtils.formatNumber(note.dislikes)
        fragment.tintIcon(fragment.binding.like as ImageView, null, true)

        fragment.tintIcon(
         fragment.binding.dislike as ImageView,
         R.color.dislike_red
        )
        fragment.updateLikes(-1)
        fragment.updateDislikes(1)
       } else if (likedNote.isDisliked) {
        // A second dislike undoes the first: the record is deleted, so the next tap takes the null
        // branch again.
        fragment.likedNotesViewModel.delete(likedNote)

        if (note.dislikes > 0) {
         note.dislikes = note.dislikes - 1
         fragment.binding.dislikeCount.text =
          AppUtils.formatNumber(note.dislikes)
        }

        fragment.tintIcon(fragment.binding.dislike as ImageView, null, true)
        fragment.updateDislikes(-1)
       }
      }
     })
    }else{
    AppUtils.showShortToast(fragment.requireContext(),"No Internet!")
   }


  }
}
