/*
 * Holds the two navigation arguments for the pins screen and compares them by value. fromBundle
 * requires both keys and throws IllegalArgumentException when countLeft or from is missing, or
 * when from is null.
 */
package app.base.pins

import android.os.Bundle
import androidx.navigation.NavArgs

class PinsFragmentArgs(val countLeft: Int, val from: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PinsFragmentArgs {
            val countLeft: Int
            bundle.setClassLoader(PinsFragmentArgs::class.java.classLoader)
            countLeft = if (bundle.containsKey("countLeft")) {
                bundle.getInt("countLeft")
            } else {
                throw IllegalArgumentException("Required argument \"countLeft\" is missing and does not have an android:defaultValue")
            }
            // A key that is present but holds null is rejected apart from a missing key, so the
            // two errors can be told apart.
            if (bundle.containsKey("from")) {
                val from: String? = bundle.getString("from")
                if (from == null) {
                    throw IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.")
                }
                return PinsFragmentArgs(countLeft, from)
            }
            throw IllegalArgumentException("Required argument \"from\" is missing and does not have an android:defaultValue")
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as PinsFragmentArgs
        if (countLeft != other.countLeft) return false
        if (from != other.from) return false
        return true
    }

    override fun hashCode(): Int {
        var result = countLeft
        // Combines the fields with the usual 31 multiplier, so countLeft 2 gives 62 plus
        // from.hashCode().
        result = 31 * result + from.hashCode()
        return result
    }

    override fun toString(): String {
        return "PinsFragmentArgs(countLeft=$countLeft, from=$from)"
    }
}
