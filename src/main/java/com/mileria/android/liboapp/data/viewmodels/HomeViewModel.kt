/*
 * Builds a paged stream of notes from two inputs, the pin list and the sort key. A
 * MediatorLiveData combines them. Each observer writes a Pair of its new value and the other
 * input's current value, so the pair updates when either input changes. switchMap turns each
 * complete pair into a new Pager and drops the previous stream. sortBy starts with a default key,
 * so paging begins once setPins supplies pins.
 */
package com.mileria.android.liboapp.data.viewmodels

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.mileria.android.liboapp.data.models.Note
import app.data.sources.FirestoreHolder
import app.data.sources.NotesPagingSourceFactory
import java.util.ArrayList

class HomeViewModel(private val repository: FirestoreHolder) : ViewModel() {
    /**
     * Reads sortBy at the moment pins change, pairing the new list with the current key.
     */
    class PinsObserver(private val mediator: MediatorLiveData<Pair<List<String>?, String?>>, private val model: HomeViewModel) : Observer<List<String>> {
        override fun onChanged(value: List<String>?) {
            mediator.value = Pair(value, model.sortBy.value)
        }
    }

    class SortByObserver(private val mediator: MediatorLiveData<Pair<List<String>?, String?>>, private val model: HomeViewModel) : Observer<String> {
        override fun onChanged(value: String?) {
            mediator.value = Pair(model.pins.value, value)
        }
    }


    val pins = MutableLiveData<List<String>>()
    val sortBy = MutableLiveData<String>("notes_sort_by_time")
    private val pinsAndSortBy = MediatorLiveData<Pair<List<String>?, String?>>()

    /**
     * Sources deliver only while data is observed. On first activation, sortBy's initial value
     * gives a pair with null pins, which yields no pager.
     */
    init {
        pinsAndSortBy.addSource(
                pins, PinsObserver(pinsAndSortBy, this)
        )
        pinsAndSortBy.addSource(
                sortBy, SortByObserver(pinsAndSortBy, this)
        )
    }

    // Paged notes are only loaded once both the pins and the sort order are known
    val data: LiveData<PagingData<Note>> = Transformations.switchMap(pinsAndSortBy) {
        var pagingData: LiveData<PagingData<Note>>? = null
        // Returning null makes switchMap drop the old source without emitting, so data keeps its
        // last value.
        if (it.first != null && it.second != null) {
            // Pages of 15 are used, and the first load is 30, which is two pages. At most 500
            // items are held, and placeholders are off.
            val pager = Pager(PagingConfig(15, enablePlaceholders = false, initialLoadSize = 30, maxSize = 500),
                    pagingSourceFactory = NotesPagingSourceFactory(it.first!!, it.second!!))

            // Loaded pages survive in viewModelScope, so a new observer reuses them. A new pair
            // still builds a fresh Pager.
            pagingData = pager.liveData.cachedIn(viewModelScope)


        }
        pagingData
    }

    fun setPins(newPinsList: ArrayList<String>) {
        Log.d("HomeViewModel", "setPins: called")
        // This uses setValue, so it must be called on the main thread. The list is stored as
        // given, and later changes to it are not announced.
        pins.value = newPinsList
    }
}
