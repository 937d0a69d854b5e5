/*
 * Builds a CommentsViewModel bound to one note id, passing the id through the view model's
 * constructor.
 */
package app.data.sources

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CommentViewModelFactory(private val noteId: String) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if(modelClass.isAssignableFrom(CommentsViewModel::class.java)) {
            return CommentsViewModel(noteId) as T
        }
        // Any other requested class is rejected, so this factory serves only CommentsViewModel or
        // its supertypes.
        throw IllegalArgumentException("CommentViewModel class not found.")
    }

}
