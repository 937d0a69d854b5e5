/*
 * Saves recent pins by passing the list and this view model to an insert action on the IO
 * dispatcher. The call returns at once with no result or completion signal.
 */
package com.mileria.android.liboapp.data.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.sources.InsertPinsAction
import app.data.sources.RecentPinsDataSource
import com.mileria.android.liboapp.data.database.RecentPin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecentPinsViewModel(val repository: RecentPinsDataSource) : ViewModel() {

    fun insertPins(pins: List<RecentPin>) {
        viewModelScope.launch(Dispatchers.IO) { InsertPinsAction(this@RecentPinsViewModel, pins)() }
    }
}
