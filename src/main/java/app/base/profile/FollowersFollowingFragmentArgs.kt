/*
 * Holds the one required navigation argument, a string array stored under "fromAndUsername", and
 * rebuilds it from a Bundle. A missing key and a null array each raise IllegalArgumentException
 * with its own message.
 */
package app.base.profile

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Because this data class wraps an Array, equals and hashCode compare the array by reference, not
 * by its content.
 */
data class FollowersFollowingFragmentArgs(val fromAndUsername: Array<String>) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FollowersFollowingFragmentArgs {
            bundle.classLoader = FollowersFollowingFragmentArgs::class.java.classLoader
            if (bundle.containsKey("fromAndUsername")) {
                val fromAndUsername = bundle.getStringArray("fromAndUsername")
                    ?: throw IllegalArgumentException("Argument \"fromAndUsername\" is marked as non-null but was passed a null value.")
                return FollowersFollowingFragmentArgs(fromAndUsername)
            } else {
                throw IllegalArgumentException("Required argument \"fromAndUsername\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
