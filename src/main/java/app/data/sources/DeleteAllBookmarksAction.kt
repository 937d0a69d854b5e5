/*
 * Deletes every bookmark through the view model's repository DAO; it must run in a coroutine.
 */
package app.data.sources

import com.mileria.android.liboapp.data.viewmodels.BookmarkedNotesViewModel

class DeleteAllBookmarksAction(private val viewModel: BookmarkedNotesViewModel) {
    suspend operator fun invoke() {
        viewModel.repository.dao.deleteAllBookmarks()
    }
}
