/*
 * Reads the description screen's navigation arguments from a bundle: a description, an array of
 * image attachment strings and an array of stock images. All three are required and non-null. A
 * missing key or a null value throws IllegalArgumentException naming the argument. The arguments
 * are checked in that order, so the first problem found is the one reported.
 */
package app.attachment

import android.os.Bundle
import androidx.navigation.NavArgs
import com.mileria.android.liboapp.data.models.UnsplashImage

/**
 * The generated equals and hashCode compare the array fields by reference, so two instances with
 * equal array contents are not equal.
 */
data class WriteDescriptionFragmentArgs(
        val description: String,
        val imageAttachments: Array<String>,
        val unsplashList: Array<UnsplashImage>
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WriteDescriptionFragmentArgs {
            // Needed so the parcelable UnsplashImage entries are unparcelled with the app's class
            // loader.
            bundle.classLoader = WriteDescriptionFragmentArgs::class.java.classLoader
            val description : String?
            if (bundle.containsKey("description")) {
                // getString returns null both for an explicit null value and for a non-string
                // value under the key, so both cases throw below.
                description = bundle.getString("description")
                if (description == null) {
                    throw IllegalArgumentException("Argument \"description\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"description\" is missing and does not have an android:defaultValue")
            }
            val imageAttachments : Array<String>?
            if (bundle.containsKey("imageAttachments")) {
                imageAttachments = bundle.getStringArray("imageAttachments")
                if (imageAttachments == null) {
                    throw IllegalArgumentException("Argument \"imageAttachments\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"imageAttachments\" is missing and does not have an android:defaultValue")
            }
            val unsplashList : Array<UnsplashImage>?
            if (bundle.containsKey("unsplashList")) {
                 // getParcelableArray returns Parcelable elements, and each one is cast to
                 // UnsplashImage, so an element of another type throws ClassCastException. A null
                 // array stays null and fails the check below.
                 unsplashList = bundle.getParcelableArray("unsplashList")?.map { it as UnsplashImage }?.toTypedArray()
                if (unsplashList == null) {
                    throw IllegalArgumentException("Argument \"unsplashList\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"unsplashList\" is missing and does not have an android:defaultValue")
            }
            return WriteDescriptionFragmentArgs(description, imageAttachments, unsplashList)
        }
    }
}
