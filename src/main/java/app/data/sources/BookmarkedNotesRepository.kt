/*
 * Wraps a bookmarked-notes DAO and exposes its readAllData result as a LiveData list of bookmarks.
 */
package app.data.sources

import androidx.lifecycle.LiveData
import com.mileria.android.liboapp.data.database.BookmarkedNote
import com.mileria.android.liboapp.data.database.BookmarkedNotesDao

class BookmarkedNotesRepository(val dao: BookmarkedNotesDao) {
    val bookmarks: LiveData<List<BookmarkedNote>> = dao.readAllData()
}
