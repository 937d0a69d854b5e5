/*
 * Holds the three string arguments of the description screen and rebuilds them from a navigation
 * Bundle. fromBundle reads each key on its own: an absent key falls back to the same default the
 * constructor uses, while a key that is present with a null value throws IllegalArgumentException.
 */
package app.base.notes

import android.os.Bundle
import androidx.navigation.NavArgs

data class DescriptionFragmentArgs(
    val description: String = "\"No Description\"",
    val noteTitle: String = "Description",
    val review: String = "UNDER_REVIEW"
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): DescriptionFragmentArgs {
            // Sets the app's class loader so that any parcelled values in the bundle can be
            // unparcelled.
            bundle.setClassLoader(DescriptionFragmentArgs::class.java.classLoader)
            // These keys match the ones DescriptionLayoutListener passes to bundleOf; the default
            // keeps its literal quote marks.
            val description = if (bundle.containsKey("description")) {
                bundle.getString("description")
                    ?: throw IllegalArgumentException("Argument \"description\" is marked as non-null but was passed a null value.")
            } else {
                "\"No Description\""
            }
            val noteTitle = if (bundle.containsKey("noteTitle")) {
                bundle.getString("noteTitle")
                    ?: throw IllegalArgumentException("Argument \"noteTitle\" is marked as non-null but was passed a null value.")

            } else {
                "Description"
            }
            val review = if (bundle.containsKey("review")) {
                bundle.getString("review")
                    ?: throw IllegalArgumentException("Argument \"review\" is marked as non-null but was passed a null value.")
            } else {
                "UNDER_REVIEW"
            }
            return DescriptionFragmentArgs(description, noteTitle, review)
        }
    }
}
