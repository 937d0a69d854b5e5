/*
 * Carries the profile screen's navigation argument, a username whose default is the four-letter
 * string "null" rather than a null reference.
 */
package app.base.profile

import android.os.Bundle
import androidx.navigation.NavArgs

data class ProfileFragmentArgs(
    val username: String? = "null"
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProfileFragmentArgs {
            bundle.setClassLoader(ProfileFragmentArgs::class.java.classLoader)
            val username : String?
            username = if (bundle.containsKey("username")) {
                bundle.getString("username")
            } else {
                "null"
            }
            return ProfileFragmentArgs(username)
        }
    }
}
