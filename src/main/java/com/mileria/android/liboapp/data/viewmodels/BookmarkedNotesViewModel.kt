/*
 * Exposes the repository's bookmark list and runs each write on the IO dispatcher in
 * viewModelScope, so pending work is cancelled when the view model is cleared. Adding goes
 * straight to the repository's dao, while update and the deletes pass this view model and their
 * argument to action objects and invoke them. query and selectedCount are plain holders the UI
 * sets and observes.
 */
package com.mileria.android.liboapp.data.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mileria.android.liboapp.data.database.BookmarkedNote
import app.data.sources.BookmarkedNotesRepository
import app.data.sources.DeleteAllBookmarksAction
import app.data.sources.DeleteBookmarkAction
import app.data.sources.DeleteNoteByIdAction
import app.data.sources.UpdateBookmarkAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BookmarkedNotesViewModel(val repository: BookmarkedNotesRepository) : ViewModel() {
    val query = MutableLiveData<String>()
    /**
     * Read once at construction, so every observer shares this one LiveData object.
     */
    val bookmarkedNotes: LiveData<List<BookmarkedNote>> = repository.bookmarks

    /**
     * Number of rows chosen in the selection mode, as the action mode's title.
     */
    val selectedCount = MutableLiveData<String>()

    fun addBookmark(bookmarkedNote: BookmarkedNote) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.dao.addNote(bookmarkedNote)
        }
    }

    fun updateBookmarkedNote(bookmarkedNote: BookmarkedNote) {
        // Each call launches its own coroutine on a thread pool, so two quick calls have no
        // guaranteed order.
        viewModelScope.launch(Dispatchers.IO) { UpdateBookmarkAction(this@BookmarkedNotesViewModel, bookmarkedNote)() }
    }

    fun deleteBookmark(bookmarkedNote: BookmarkedNote) {
        viewModelScope.launch(Dispatchers.IO) { DeleteBookmarkAction(this@BookmarkedNotesViewModel, bookmarkedNote)() }
    }

    fun deleteNoteById(noteId: String) {
        viewModelScope.launch(Dispatchers.IO) { DeleteNoteByIdAction(this@BookmarkedNotesViewModel, noteId)() }
    }

    fun deleteAllBookmarks() {
        viewModelScope.launch(Dispatchers.IO) { DeleteAllBookmarksAction(this@BookmarkedNotesViewModel)() }
    }

}
