package com.mileria.android.liboapp.data.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mileria.android.liboapp.data.database.BookmarkedNote
import app.data.sources.BookmarkedNotesRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Exposes the repository's bookmark list directly; query is held here for observers and is not
 * applied to that list.
 */
class BookmarkedNotesViewModel(private val bookmarkedNoteRepository: BookmarkedNotesRepository) : ViewModel() {
    val query = MutableLiveData<String>()
    val bookmarks: LiveData<List<BookmarkedNote>> = bookmarkedNoteRepository.bookmarks

    /**
     * Fire-and-forget insert on the IO dispatcher, cancelled if the view model is cleared first.
     */
    fun bookmarkNote(bookmarkedNote: BookmarkedNote) {
        viewModelScope.launch(Dispatchers.IO) {
            bookmarkedNoteRepository.dao.addNote(bookmarkedNote)
        }
    }


}
