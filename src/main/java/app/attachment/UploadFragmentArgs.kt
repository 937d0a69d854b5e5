/*
 * Builds the upload screen's navigation arguments from a bundle, with one optional draft that is
 * null when the key is absent.
 */
package app.attachment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.mileria.android.liboapp.data.database.Draft
import java.io.Serializable

data class UploadFragmentArgs(
        val draft: Draft? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UploadFragmentArgs {
            // Setting the class loader lets the bundle unparcel Draft, which is an app class.
            bundle.classLoader = UploadFragmentArgs::class.java.classLoader
            val draft : Draft?
            if (bundle.containsKey("draft")) {
                // A reflection check on Draft's type: if it is neither Parcelable nor
                // Serializable, reading the key throws UnsupportedOperationException instead of
                // casting.
                if (Parcelable::class.java.isAssignableFrom(Draft::class.java) ||
                        Serializable::class.java.isAssignableFrom(Draft::class.java)) {
                    // A key that is present but holds a null value also yields a null draft.
                    draft = bundle.get("draft") as Draft?
                } else {
                    throw UnsupportedOperationException(Draft::class.java.toString()
                            + " must implement Parcelable or Serializable or must"
                            + " be an Enum.")
                }
            } else {
                draft = null
            }
            return UploadFragmentArgs(draft)
        }
    }
}
