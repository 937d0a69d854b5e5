package com.mileria.android.liboapp.data.viewmodels

import androidx.lifecycle.ViewModel
import app.data.sources.RecentPinsDataSource

/**
 * The data source is public so callers reach it directly; this view model adds no state.
 */
class RecentPinsViewModel(val recentPinsRepository: RecentPinsDataSource) : ViewModel()
