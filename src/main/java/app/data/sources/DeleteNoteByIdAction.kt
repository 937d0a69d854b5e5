/*
 * Deletes a bookmarked note by its id through the view model's repository DAO, as a suspending
 * call.
 */
package app.data.sources

import com.mileria.android.liboapp.data.viewmodels.BookmarkedNotesViewModel

class DeleteNoteByIdAction(private val viewModel: BookmarkedNotesViewModel, private val noteId: String) {
    suspend operator fun invoke() {
        viewModel.repository.dao.deleteNoteUsingId(noteId)
    }
}
