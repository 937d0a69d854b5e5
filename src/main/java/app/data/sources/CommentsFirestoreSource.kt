/*
 * Holds the Firestore instance and the one snapshot listener registration that CommentsViewModel
 * replaces and removes.
 */
package app.data.sources

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration

class CommentsFirestoreSource {

    var listenerRegistration: ListenerRegistration? = null
    val firestore = FirebaseFirestore.getInstance()

}
