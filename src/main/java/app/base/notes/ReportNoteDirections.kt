/*
 * Carries the arguments for the navigation action from the note details screen to the report
 * screen. getArguments packs the six fields into a Bundle under their own names, and getActionId
 * names the action. Equality and the hash code cover every field, so two directions with the same
 * values compare equal.
 */
package app.base.notes

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.google.firebase.Timestamp
import com.mileria.android.liboapp.R
import java.io.Serializable

class ReportNoteDirections(
    val from: String,
    val contentID: String,
    val content: String,
    val contentBy: String,
    val uploadTime: Timestamp,
    val parentId: String?
) : NavDirections {
    override fun getArguments(): Bundle =
        Bundle().apply {
            putString("from", from)
            putString("contentID", contentID)
            putString("content", content)
            putString("contentBy", contentBy)
            // The timestamp is stored as Parcelable when Timestamp implements that interface, and
            // as Serializable otherwise. If Timestamp implements neither, building the bundle
            // throws.
            if (Parcelable::class.java.isAssignableFrom(Timestamp::class.java)) {
                        
            putParcelable("uploadTime", uploadTime as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Timestamp::class.java)) {
                        
            putSerializable("uploadTime", uploadTime as Serializable)
            } else {
                        throw UnsupportedOperationException(Timestamp::class.java.name
                                    + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A null parentId is still put, so the key exists in the bundle with a null value.
            putString("parentId", parentId)
        }

    override fun getActionId(): Int = R.id.action_noteDetailsFragment_to_reportFragment

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is app.base.notes.ReportNoteDirections) return false
        if (from != other.from) return false
        if (contentID != other.contentID) return false
        if (content != other.content) return false
        if (contentBy != other.contentBy) return false
        // Timestamps are compared with their own equals method, not by reference.
        if (uploadTime != other.uploadTime) return false
        if (parentId != other.parentId) return false
        return true
    }

    /**
     * Combines the fields in declaration order with the usual multiplier of 31, and a null
     * parentId adds 0.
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

    override fun toString(): String = "ActionNoteDetailsFragmentToReportFragment(from=$from, contentID=$contentID, content=$content, contentBy=$contentBy, uploadTime=$uploadTime, parentId=$parentId)"
}
