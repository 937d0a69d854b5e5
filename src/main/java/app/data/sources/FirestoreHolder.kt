/*
 * Holds a FirebaseFirestore instance obtained from the default app when constructed.
 */
package app.data.sources

import com.google.firebase.firestore.FirebaseFirestore

class FirestoreHolder {
    val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
}
