/*
 * Removes one bookmarked note, given at construction, through the view model's repository DAO when
 * invoked from a coroutine.
 */
package app.data.sources

import com.mileria.android.liboapp.data.database.BookmarkedNote
import com.mileria.android.liboapp.data.viewmodels.BookmarkedNotesViewModel

class DeleteBookmarkAction(private val viewModel: BookmarkedNotesViewModel, private val note: BookmarkedNote) {
    suspend operator fun invoke() {
        viewModel.repository.dao.deleteNote(note)
    }
}
