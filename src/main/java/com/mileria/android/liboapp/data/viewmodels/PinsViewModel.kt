package com.mileria.android.liboapp.data.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.data.sources.EmptyPlaceholder
import java.util.ArrayList

class PinsViewModel(private val repository: EmptyPlaceholder): ViewModel() {

    /**
     * Passes the repository's LiveData through unchanged; limit is forwarded as given.
     */
    fun getPins(limit: Long): LiveData<ArrayList<String>> {
        val result = repository.getPins(limit)

        return result
    }

}
