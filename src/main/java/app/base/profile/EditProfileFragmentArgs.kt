/*
 * Holds the one required navigation argument, a LiboUser stored under the key "details", and
 * rebuilds it from a Bundle. fromBundle checks that the key exists, that LiboUser is Parcelable or
 * Serializable, and that the stored value is non-null, and throws a different exception for each
 * check that fails.
 */
package app.base.profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.mileria.android.liboapp.data.models.LiboUser
import java.io.Serializable

data class EditProfileFragmentArgs(val details: LiboUser) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditProfileFragmentArgs {
            // Set before any read so that custom classes inside the bundle can be resolved while
            // it is unparcelled.
            bundle.classLoader = EditProfileFragmentArgs::class.java.classLoader
            if (bundle.containsKey("details")) {
                if (Parcelable::class.java.isAssignableFrom(LiboUser::class.java) || Serializable::class.java.isAssignableFrom(
                        LiboUser::class.java
                    )
                ) {
                    return EditProfileFragmentArgs(bundle["details"] as LiboUser?
                        ?: throw IllegalArgumentException("Argument \"details\" is marked as non-null but was passed a null value."))
                } else {
                    throw UnsupportedOperationException(LiboUser::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"details\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
