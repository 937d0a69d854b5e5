/*
 * Passes the limit to the repository and returns its LiveData unchanged. getPinsPrefListLive is an
 * alias of getTrendingPins.
 */
package com.mileria.android.liboapp.data.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.data.sources.PinsRepository
import java.util.ArrayList

class PinsViewModel(private val repository: PinsRepository): ViewModel() {

    fun getTrendingPins(limit: Long): LiveData<ArrayList<String>> {
        return repository.getPins(limit)
    }

    fun getPinsPrefListLive(limit: Long) = getTrendingPins(limit)

}
