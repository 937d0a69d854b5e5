/*
 * Wraps the liked-notes dao. Inserts, updates and deletes each launch on the IO dispatcher in
 * viewModelScope and return nothing, so callers cannot tell when they finish. getLikedNote returns
 * a new LiveData per call, posted once with the note or null. add and observeById are aliases, so
 * observeById delivers a single lookup just like getLikedNote.
 */
package com.mileria.android.liboapp.data.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mileria.android.liboapp.data.database.LikedNote
import app.data.sources.LikedNotesHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LikedNotesViewModel(private val likedNotesRepository: LikedNotesHolder) : ViewModel() {

    fun insert(likedNote: LikedNote) {
        viewModelScope.launch(Dispatchers.IO) {
            likedNotesRepository.likedNotesDao.addNote(likedNote)
        }
    }

    fun getLikedNote(noteId: String): LiveData<LikedNote?> {
        val result = MutableLiveData<LikedNote?>()

        viewModelScope.launch(Dispatchers.IO) {
            val likedNote = likedNotesRepository.likedNotesDao.getNote(noteId)
            // postValue is called off the main thread, and observers receive the value on the main
            // thread.
            result.postValue(likedNote)
        }

        return result
    }

    fun update(note: LikedNote) {
        viewModelScope.launch(Dispatchers.IO) {
            likedNotesRepository.likedNotesDao.updateNote(note)
        }
    }

    fun delete(note: LikedNote) {
        viewModelScope.launch(Dispatchers.IO) {
            likedNotesRepository.likedNotesDao.deleteNote(note)
        }
    }

    fun add(likedNote: LikedNote) = insert(likedNote)

    fun observeById(noteId: String) = getLikedNote(noteId)

}
