package com.mileria.android.liboapp.data.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.sources.DeleteAllDraftsAction
import app.data.sources.DeleteDraftJob
import app.data.sources.DraftsDataSource
import app.data.sources.InsertDraftJob
import app.data.sources.LoadAllDraftsJob
import app.data.sources.UpdateDraftJob
import com.mileria.android.liboapp.data.database.Draft
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the draft text and the selection count; every write runs on the IO dispatcher.
 */
class DraftsViewModel(val repository: DraftsDataSource): ViewModel() {
    val text = MutableLiveData<String>()
    val selectedCount = MutableLiveData<String>()

    /**
     * A fresh LiveData per call, set once on the main thread with all drafts.
     */
    fun getAllDrafts(): LiveData<List<Draft>> {
        val result = MutableLiveData<List<Draft>>()
        viewModelScope.launch { LoadAllDraftsJob(this@DraftsViewModel, result)() }
        return result
    }

    /**
     * A dId of 0 stores the draft under a new id.
     */
    fun insert(draft: Draft) {
        viewModelScope.launch(Dispatchers.IO) { InsertDraftJob(this@DraftsViewModel, draft)() }
    }

    fun update(draft: Draft) {
        viewModelScope.launch(Dispatchers.IO) { UpdateDraftJob(this@DraftsViewModel, draft)() }
    }

    fun deleteDraft(draft: Draft) {
        viewModelScope.launch(Dispatchers.IO) { DeleteDraftJob(this@DraftsViewModel, draft)() }
    }

    fun deleteAllDrafts() {
        viewModelScope.launch(Dispatchers.IO) { DeleteAllDraftsAction(this@DraftsViewModel)() }
    }
}
