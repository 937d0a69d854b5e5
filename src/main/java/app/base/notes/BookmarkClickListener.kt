/*
 * Toggles a bookmark for the note held by the source. When bookmarked is true, it deletes the
 * stored bookmark by note id and clears the icon tint. Otherwise it stores a BookmarkedNote copied
 * from the note and tints the icon with the accent color.
 */
package app.base.notes

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.database.BookmarkedNote
import com.mileria.android.liboapp.ui.home.noteDetails.NoteDetailsFragment

/**
 * bookmarked is fixed when the listener is built, so every click on the same instance repeats the
 * same action.
 */
class BookmarkClickListener(private val source: NoteDetailsFragment.BookmarkSource, private val bookmarked: Boolean) : View.OnClickListener {
    override fun onClick(v: View) {
        Log.d("NoteDetailsFragment", "onViewCreated clicked.. is bookmarked == $bookmarked")
        if (bookmarked) {
            source.fragment.run {
                bookmarkedNotesViewModel.value.deleteNoteById(source.note.id)
                ImageViewCompat.setImageTintList(binding.bookmarkIcon, null)
            }
        } else {
            source.fragment.let {
                // The arguments are positional, and the note's Timestamp is split into separate
                // seconds and nanoseconds values.
                it.bookmarkedNotesViewModel.value.addBookmark(BookmarkedNote(
                    source.note.id,
                    source.note.title,
                    source.note.description,
                    source.note.username,
                    source.note.uploadBy,
                    source.note.profilePic,
                    source.note.comments,
                    source.note.likes,
                    source.note.dislikes,
                    source.note.views,
                    source.note.timestamp.seconds,
                    source.note.timestamp.nanoseconds,
                    source.note.attachmentsSize,
                    source.note.thumbUrl
                ))
                it.binding.bookmarkIcon.apply {
                    // SRC_ATOP paints the accent color only over the icon's opaque pixels, so the
                    // icon keeps its shape.
                    ImageViewCompat.setImageTintMode(this, PorterDuff.Mode.SRC_ATOP)
                    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(
                        ContextCompat.getColor(it.requireContext(),
                            R.color.colorAccent
                        )))
                }
            }
        }
    }
}
