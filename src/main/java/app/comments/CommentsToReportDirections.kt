/*
 * Describes the navigation from the comments screen to the report screen, carrying the reported
 * content's source, id, text, author, upload time and optional parent id. getActionId names the
 * destination action, and getArguments packs the six values into a Bundle under keys equal to the
 * property names. uploadTime is stored as a Parcelable or a Serializable, depending on which
 * interface Timestamp implements. equals and hashCode compare all six properties, so two instances
 * built from the same values count as the same direction.
 */
package app.comments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.google.firebase.Timestamp
import com.mileria.android.liboapp.R
import java.io.Serializable

class CommentsToReportDirections(
        val from: String, val contentID: String, val content: String,
        val contentBy: String, val uploadTime: Timestamp, val parentId: String?) : NavDirections {
    override fun getActionId(): Int {
        return R.id.action_commentsFragment_to_reportFragment
    }

    /**
     * Each call builds a new Bundle, and the receiving screen must read the same key strings that
     * are written here.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("from", from)
        result.putString("contentID", contentID)
        result.putString("content", content)
        result.putString("contentBy", contentBy)
        // The check looks at the Timestamp class rather than the value, so every call takes the
        // same branch. Parcelable is tried first, so a type implementing both interfaces is stored
        // as Parcelable. If it implements neither, the call throws and no Bundle is returned.
        if (Parcelable::class.java.isAssignableFrom(Timestamp::class.java)) {
            result.putParcelable("uploadTime", Parcelable::class.java.cast(uploadTime) as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Timestamp::class.java)) {
            result.putSerializable("uploadTime", Serializable::class.java.cast(uploadTime))
        } else {
            throw UnsupportedOperationException(
                    Timestamp::class.java.name.toString() + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A null parentId is stored as a null value under its key rather than left out.
        result.putString("parentId", parentId)
        return result
    }

    /**
     * Folds the six properties in declaration order with the usual multiplier of 31, and a null
     * parentId contributes 0, which keeps the hash consistent with equals.
     */
    override fun hashCode(): Int {
        var result = from.hashCode()
        result = 31 * result + (contentID.hashCode())
        result = 31 * result + (content.hashCode())
        result = 31 * result + (contentBy.hashCode())
        result = 31 * result + (uploadTime.hashCode())
        result = 31 * result + (if ((parentId == null)) 0 else parentId.hashCode())
        return result
    }

    override fun equals(other: Any?): Boolean {
        if ((this === other)) {
            return true
        }
        if ((other !is CommentsToReportDirections)) {
            return false
        }
        val that = other
        if (from != that.from) {
            return false
        }
        if (contentID != that.contentID) {
            return false
        }
        if (content != that.content) {
            return false
        }
        if (contentBy != that.contentBy) {
            return false
        }
        if (uploadTime != that.uploadTime) {
            return false
        }
        // Two null parentIds count as equal, while null against non-null counts as different.
        return if ((if ((parentId == null)) (that.parentId != null) else (parentId != that.parentId))) {
            false
        } else true
    }

    override fun toString(): String {
        return ("ActionCommentsFragmentToReportFragment("
                + "from=" + from
                + ", contentID=" + contentID
                + ", content=" + content
                + ", contentBy=" + contentBy
                + ", uploadTime=" + uploadTime
                + ", parentId=" + parentId
                + ")")
    }
}
