/*
 * Returns the repository's user LiveData for a username and builds paged notes for that user.
 * getNotes creates a new Pager on every call, cached in viewModelScope. Pages hold 6 items, the
 * first load is 12, and at most 300 items are held. A second call does not reuse the first call's
 * cache.
 */
package com.mileria.android.liboapp.data.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.mileria.android.liboapp.data.models.LiboUser
import com.mileria.android.liboapp.data.models.Note
import app.data.sources.ProfileRepository
import app.data.sources.ProfileNotesPagingSourceFactory

class ProfileViewModel(private val repository: ProfileRepository) : ViewModel() {

    fun loadUser(username: String): LiveData<LiboUser?> {
        return repository.getUser(username)
    }


    fun getNotes(username: String) : LiveData<PagingData<Note>> {
        return Pager(PagingConfig(6, enablePlaceholders = false, initialLoadSize = 12, maxSize = 300),
                pagingSourceFactory = ProfileNotesPagingSourceFactory(username))
                .liveData.cachedIn(viewModelScope)
    }
}
