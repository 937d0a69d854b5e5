package com.mileria.android.liboapp.data.viewmodels

import androidx.lifecycle.LiveData
import app.data.sources.SearchRepository
import com.mileria.android.liboapp.data.models.SearchNote
import e.b.a.b.a
import q.i.b.e_2
import q.r.p0
import q.w.a2
import q.w.v1

class SearchViewModel constructor(val repository: SearchRepository) : p0() {

    /**
     * Must be assigned before the results block reads it. Reading a lateinit property earlier
     * throws.
     */
    lateinit var index: a
    val query = q.r.f0<String>()
    val results: LiveData<v1<SearchNote>> = e_2.p0(query) {
        // Paged results are cached in this view model's scope
        a2.a(repository.getSearchResultStream(it, index), e_2.N(this))
    }
}
