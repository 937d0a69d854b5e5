package com.mileria.android.liboapp.data.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.sources.DraftsDataSource

/**
 * Holds only the draft text; the data source is kept but not read here.
 */
class DraftsViewModel(private val draftsRepository: DraftsDataSource): ViewModel() {
    val text = MutableLiveData<String>()
}
