/*
 * Builds a LiboUser from a fetched user document and posts it to LiveData, or posts null when the
 * document does not exist. Missing fields fall back to defaults, so a posted user always has a
 * display name, photo URL, email string and counts. The username passed in is used both as the
 * user's name and as the display-name fallback.
 */
package app.data.sources

import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.mileria.android.liboapp.data.models.LiboUser

class UserDocumentListener(
    private val username: String,
    private val liveData: MutableLiveData<LiboUser?>
) : OnSuccessListener<DocumentSnapshot> {

    override fun onSuccess(userDoc: DocumentSnapshot) {
        // Posting null tells observers the user is missing, which differs from the LiveData never
        // having been set.
        if (!userDoc.exists()) {
            liveData.value = null
            return
        }

        val uid: String? = userDoc.getString("uid")
        val bio: String? = userDoc.getString("bio")
        val displayName: String = userDoc.getString("displayName") ?: username
        val photoUrl: String = userDoc.getString("photoUrl")
            ?: "https://firebasestorage.googleapis.com/v0/b/APP_BUCKET/o/profile_pic_default.png?alt=media&token=DOWNLOAD_TOKEN"
        // The email falls back to the currently signed-in account's email, whichever user this
        // document is for, and then to an empty string.
        val email: String = userDoc.getString("email")
            ?: FirebaseAuth.getInstance().currentUser?.email
            ?: ""
        val fcmToken: String? = userDoc.getString("fcmTkn")
        // Absent counts read as zero, and an absent subscription flag reads as false.
        val postsCount: Long = userDoc.getLong("postsCount") ?: 0
        val followersCount: Long = userDoc.getLong("followersCount") ?: 0
        val followingCount: Long = userDoc.getLong("followingCount") ?: 0
        val subscribed: Boolean = userDoc.getBoolean("subscribed") ?: false

        val user = LiboUser(
            username = username,
            uid = uid,
            bio = bio,
            displayName = displayName,
            photoUrl = photoUrl,
            email = email,
            fcmTkn = fcmToken,
            postsCount = postsCount,
            followersCount = followersCount,
            followingCount = followingCount,
            subscribed = subscribed
        )

        liveData.value = user
    }
}
