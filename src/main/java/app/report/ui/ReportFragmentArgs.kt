/*
 * Holds the six arguments that the report screen opens with and rebuilds them from a navigation
 * Bundle. fromBundle reads the keys in a fixed order and throws IllegalArgumentException at the
 * first key that is absent, or that is null for a non-null field. Only parentId may be null.
 * equals, hashCode and toString all use the six fields.
 */
package app.report.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.google.firebase.Timestamp
import java.io.Serializable

/**
 * Navigation arguments for ReportFragment.
 */
class ReportFragmentArgs(
    val from: String,
    val contentID: String,
    val content: String,
    val contentBy: String,
    val uploadTime: Timestamp,
    val parentId: String?
) : NavArgs {

    /**
     * The fields are compared one by one, and uploadTime is compared with Timestamp's own equals.
     * Two null parentIds count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReportFragmentArgs) return false

        if (from != other.from) return false
        if (contentID != other.contentID) return false
        if (content != other.content) return false
        if (contentBy != other.contentBy) return false
        if (uploadTime != other.uploadTime) return false
        if (parentId != other.parentId) return false

        return true
    }

    /**
     * Mixes the same fields that equals compares, with multiplier 31, so equal instances get the
     * same hash. A null parentId adds 0.
     */
    override fun hashCode(): Int {
        var result = from.hashCode()
        result = 31 * result + contentID.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + contentBy.hashCode()
        result = 31 * result + uploadTime.hashCode()
        result = 31 * result + (parentId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ReportFragmentArgs(from=$from, contentID=$contentID, content=$content, " +
                "contentBy=$contentBy, uploadTime=$uploadTime, parentId=$parentId)"
    }
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReportFragmentArgs {
            // The class loader is set before any read, so stored Parcelable or Serializable values
            // such as the Timestamp can be rebuilt.
            bundle.classLoader = ReportFragmentArgs::class.java.classLoader
            // A missing key and a null value are two separate failures. The missing key is
            // reported here, and a key present with a null value fails on the next statement.
            if (!bundle.containsKey("from")) {
                throw IllegalArgumentException("Required argument \"from\" is missing and does not have an android:defaultValue")
            }
            val from = bundle.getString("from")
                ?: throw IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.")

            if (!bundle.containsKey("contentID")) {
                throw IllegalArgumentException("Required argument \"contentID\" is missing and does not have an android:defaultValue")
            }
            val contentID = bundle.getString("contentID")
                ?: throw IllegalArgumentException("Argument \"contentID\" is marked as non-null but was passed a null value.")

            if (!bundle.containsKey("content")) {
                throw IllegalArgumentException("Required argument \"content\" is missing and does not have an android:defaultValue")
            }
            val content = bundle.getString("content")
                ?: throw IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value.")

            if (!bundle.containsKey("contentBy")) {
                throw IllegalArgumentException("Required argument \"contentBy\" is missing and does not have an android:defaultValue")
            }
            val contentBy = bundle.getString("contentBy")
                ?: throw IllegalArgumentException("Argument \"contentBy\" is marked as non-null but was passed a null value.")

            if (!bundle.containsKey("uploadTime")) {
                throw IllegalArgumentException("Required argument \"uploadTime\" is missing and does not have an android:defaultValue")
            }
            // The test is made on the Timestamp class, not on the stored value. The value is read
            // untyped and cast, and a null result falls through to the elvis throw.
            val uploadTime = if (Parcelable::class.java.isAssignableFrom(Timestamp::class.java) ||
                Serializable::class.java.isAssignableFrom(Timestamp::class.java)
            ) {
                bundle.get("uploadTime") as Timestamp?
            } else {
                throw UnsupportedOperationException("${Timestamp::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
            } ?: throw IllegalArgumentException("Argument \"uploadTime\" is marked as non-null but was passed a null value.")

            // parentId must be present as a key, but unlike the other strings its value may be
            // null and is passed on unchanged.
            if (!bundle.containsKey("parentId")) {
                throw IllegalArgumentException("Required argument \"parentId\" is missing and does not have an android:defaultValue")
            }
            val parentId = bundle.getString("parentId")

            return ReportFragmentArgs(from, contentID, content, contentBy, uploadTime, parentId)
        }
    }
}
