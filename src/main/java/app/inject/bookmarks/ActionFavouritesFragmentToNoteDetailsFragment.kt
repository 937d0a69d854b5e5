/*
 * Navigation action that carries a Note to the note details destination, packing it into the
 * argument Bundle under the key "note" as Parcelable or Serializable, depending on what Note
 * implements. Equality and hash code depend only on the note, so two actions with equal notes
 * compare equal.
 */
package app.inject.bookmarks

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.models.Note
import java.io.Serializable

class ActionFavouritesFragmentToNoteDetailsFragment(
  val note: Note
) : NavDirections {
  override fun getActionId(): Int = R.id.action_favouritesFragment_to_noteDetailsFragment

  override fun getArguments(): Bundle {
    val result = Bundle()
    // The check runs on the class at runtime, and Parcelable wins when Note implements both
    // interfaces.
    if (Parcelable::class.java.isAssignableFrom(Note::class.java)) {
      result.putParcelable("note", this.note as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Note::class.java)) {
      result.putSerializable("note", this.note as Serializable)
    } else {
      // This is thrown only when getArguments is called, not when the action is constructed.
      throw UnsupportedOperationException(Note::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other?.javaClass != javaClass) return false

    other as ActionFavouritesFragmentToNoteDetailsFragment
    if (note != other.note) return false

    return true
  }

  override fun hashCode(): Int {
    return note.hashCode()
  }

  override fun toString(): String {
    return "ActionFavouritesFragmentToNoteDetailsFragment(note=$note)"
  }
}
