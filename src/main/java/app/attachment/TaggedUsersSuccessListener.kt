/*
 * Handles the lookup of a tagged user's document. When that document exists, the prepared
 * notification map is added under the notifications subcollection of the user named by userId.
 * TaggedUserListener then sends the push, reading the tagger and note id from this listener.
 */
package app.attachment

import android.util.Log
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.android.gms.tasks.OnSuccessListener
import com.mileria.android.liboapp.ui.home.upload.UploadService

class TaggedUsersSuccessListener(val service: UploadService, val firestore: FirebaseFirestore, val userId: String, val notificationData: java.util.HashMap<String, Any?>, val user: FirebaseUser, val noteId: String) : OnSuccessListener<DocumentSnapshot>{
        override fun onSuccess(snapshot: DocumentSnapshot) {
            // A missing user document ends the chain here, and nothing is written or sent.
            if (snapshot.exists()) {
                Log.d("UploadService", "sendNotificationToTaggedUsers: taggeduserExists")
                firestore.collection("users").document(userId)
                    .collection("notifications").add(notificationData)
                    .addOnSuccessListener(TaggedUserListener(this, snapshot))
            }
        }

}
