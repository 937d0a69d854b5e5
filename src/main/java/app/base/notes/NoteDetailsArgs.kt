/*
 * Navigation argument holder carrying one Note, rebuilt from a Bundle by fromBundle. fromBundle
 * needs a "note" key holding a non-null Note that is Parcelable or Serializable, and it throws
 * otherwise. toString reports the name NoteDetailsFragmentArgs.
 */
package app.base.notes

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.mileria.android.liboapp.data.models.Note
import java.io.Serializable

/**
 * Class to be used for passing args to Navigation actions and destinations in the
 * navigation library.
 */
data class NoteDetailsArgs(
    val note: Note
) : NavArgs {

    override fun toString(): String = "NoteDetailsFragmentArgs(note=$note)"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NoteDetailsArgs {
            // Setting the class loader first lets the bundle unmarshal the app's Note class when
            // it is read.
            bundle.setClassLoader(NoteDetailsArgs::class.java.classLoader)
            val note : Note?
            if (bundle.containsKey("note")) {
                // This check depends only on the Note class, so it gives the same answer on every
                // call; when it fails, the result is UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(Note::class.java) ||
                        Serializable::class.java.isAssignableFrom(Note::class.java)) {
                    note = bundle.get("note") as Note?
                } else {
                    throw UnsupportedOperationException(Note::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"note\" is missing and does not have an android:defaultValue")
            }
            // A key that is present but mapped to null still fails with IllegalArgumentException,
            // which keeps note non-null.
            if (note == null) {
                throw IllegalArgumentException("Argument \"note\" is marked as non-null but was passed a null value.")
            }
            return NoteDetailsArgs(note)
        }
    }
}
