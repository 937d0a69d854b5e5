/*
 * Stores one draft through the drafts view model's repository DAO when invoked as a suspending
 * call.
 */
package app.data.sources

import com.mileria.android.liboapp.data.database.Draft
import com.mileria.android.liboapp.data.viewmodels.DraftsViewModel

class InsertDraftJob(
    private val viewModel: DraftsViewModel,
    private val draft: Draft
) {
    suspend operator fun invoke() {
        viewModel.repository.dao.insertDraft(draft)
    }
}
