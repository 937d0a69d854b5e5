/*
 * Deletes every draft through the view model's repository DAO when invoked from a coroutine.
 */
package app.data.sources

import com.mileria.android.liboapp.data.viewmodels.DraftsViewModel

class DeleteAllDraftsAction(private val viewModel: DraftsViewModel) {
    suspend operator fun invoke() {
        viewModel.repository.dao.deleteAllDrafts()
    }
}
