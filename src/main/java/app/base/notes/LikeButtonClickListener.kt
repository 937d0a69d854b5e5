/*
 * Toggles a like on a note when the like button is clicked, keeping the liked-notes row, the shown
 * counts and the icon tints in step. With a network connection it reads the note's LikedNote row
 * once through the view model's LiveData and picks one of three cases: no row, liked, or disliked.
 * Each case writes the row, adjusts note.likes and note.dislikes, and passes the signed change to
 * the fragment's updateLikes and updateDislikes. Without a connection it only shows a toast.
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

class LikeButtonClickListener(val fragment: NoteDetailsFragment, val note: Note) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        AppUtils.isNetworkConnected(fragment.requireContext()).also { isConnected ->
            if (isConnected) {
                fragment.likedNotesViewModel.getLikedNote(note.id).apply {

                    this.observe(fragment.viewLifecycleOwner, object :
                        Observer<LikedNote?> {
                        override fun onChanged(result: LikedNote?) {
                            // Removing the observers on the first emission makes this a one-shot
                            // read. Otherwise later changes to the row would run this handler
                            // again and repeat the toggle.
                            this@apply.removeObservers(fragment.viewLifecycleOwner)
                            // A row that is neither liked nor disliked matches no branch, so the
                            // click changes nothing.
                            result.also { likedNote ->
                                if (likedNote == null) {
                                    // first time liking this note
                                    fragment.likedNotesViewModel.insert(LikedNote(note.id, true, false))
                                    // The count is raised locally and shown at once through
                                    // AppUtils.formatNumber, before updateLikes is called.
                                    note.likes++
                                    fragment.binding.likesCount.text =
                                        AppUtils.formatNumber(number = note.likes)
                                    fragment.tintIcon(
                                        fragment.binding.like as ImageView,
                                        R.color.like_green
                                    )

                                    fragment.updateLikes(1)
                                } else if (likedNote.isLiked) {
                                    // note is liked, hence unliking it....
                                    fragment.likedNotesViewModel.delete(likedNote)
                                    // Keeps the local count at zero or above, and the label is
                                    // rewritten only when the count actually drops.
                                    if (note.likes > 0) {
                                        note.likes--
                                        fragment.binding.likesCount.text =
                                            AppUtils.formatNumber(number = note.likes)
                                    }
                                    fragment.tintIcon(fragment.binding.like as ImageView, null, true)
                                    fragment.updateLikes(-1)
                                } else if (likedNote.isDisliked) {
                                    // the note is disliked, hence update like table to indicate like.
                                    fragment.likedNotesViewModel
                                        .update(LikedNote(note.id, true, false))
                                    // Switching from dislike to like moves one vote, so 3 likes
                                    // and 2 dislikes become 4 likes and 1 dislike.
                                    note.likes++
                                    fragment.binding.likesCount.text =
                                        AppUtils.formatNumber(number = note.likes)
                                    if (note.dislikes > 0) {
                                        note.dislikes--
                                        fragment.binding.dislikeCount.text =
                                            AppUtils.formatNumber(number = note.dislikes)
                                    }
                                    fragment.tintIcon(
                                        fragment.binding.like as ImageView,
                                        R.color.like_green
                                    )
                                    fragment.tintIcon(fragment.binding.dislike as ImageView, null, true)
                                    fragment.updateLikes(1)
                                    fragment.updateDislikes(-1)
                                }
                            }
                        }
                    })
                }
            } else AppUtils.showShortToast(fragment.requireContext(), "No Internet!")
        }
    }
}
