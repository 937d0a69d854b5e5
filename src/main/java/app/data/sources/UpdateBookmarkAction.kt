package app.data.sources

import com.mileria.android.liboapp.data.database.BookmarkedNote
import com.mileria.android.liboapp.data.viewmodels.BookmarkedNotesViewModel

/**
 * Writes changes to an existing bookmark row through the DAO; suspends until done.
 */
class UpdateBookmarkAction(private val viewModel: BookmarkedNotesViewModel, private val note: BookmarkedNote) {
    suspend operator fun invoke() {
        viewModel.repository.dao.updateNote(note)
    }
}
