/*
 * Loads all drafts through the repository DAO and publishes them to a MutableLiveData of any type
 * through an unchecked cast.
 */
package app.data.sources

import androidx.lifecycle.MutableLiveData
import com.mileria.android.liboapp.data.viewmodels.DraftsViewModel

class LoadAllDraftsJob(
    private val viewModel: DraftsViewModel,
    private val liveData: androidx.lifecycle.MutableLiveData<*>
) {
    /**
     * LiveData.value may only be set on the main thread, so call this from a main-dispatcher
     * coroutine.
     */
    suspend operator fun invoke() {
        val drafts = viewModel.repository.dao.getAllDrafts()
        (liveData as androidx.lifecycle.MutableLiveData<Any?>).value = drafts
    }
}
