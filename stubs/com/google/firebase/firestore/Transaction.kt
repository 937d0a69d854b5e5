// Stand-in for Firestore's Transaction and WriteBatch: writes gathered, then applied to the in-memory store all at once.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.firebase.task

class Transaction internal constructor(private val firestore: FirebaseFirestore) {
    internal val writes = ArrayList<Write>()

    fun interface Function<TResult> {
        fun apply(transaction: Transaction): TResult
    }

    /** Reads the committed document; as in Firestore, all reads must come before the first write. */
    operator fun get(ref: DocumentReference): DocumentSnapshot {
        if (writes.isNotEmpty()) throw FirebaseFirestoreException("Firestore transactions require all reads to be executed before all writes.", FirebaseFirestoreException.Code.INVALID_ARGUMENT)
        return ref.snapshot()
    }
    operator fun set(ref: DocumentReference, data: Any) = apply { writes.add(Write(ref.path, 's', encodeDoc(data))) }
    fun update(ref: DocumentReference, field: String, value: Any?, vararg more: Any?) = apply { writes.add(Write(ref.path, 'u', pairs(field, value, more))) }
    fun delete(ref: DocumentReference) = apply { writes.add(Write(ref.path, 'd', emptyMap())) }
}

class WriteBatch internal constructor(private val firestore: FirebaseFirestore) {
    private val writes = ArrayList<Write>()

    fun interface Function {
        fun apply(batch: WriteBatch)
    }

    fun update(ref: DocumentReference, data: Map<String, Any?>) = apply { writes.add(Write(ref.path, 'u', encodeDoc(data))) }
    fun update(ref: DocumentReference, field: String, value: Any?, vararg more: Any?) = apply { writes.add(Write(ref.path, 'u', pairs(field, value, more))) }
    fun delete(ref: DocumentReference) = apply { writes.add(Write(ref.path, 'd', emptyMap())) }
    /**
     * This can be called again; Firestore throws once a batch has been committed.
     */
    fun commit(): Task<Void> = task { Store.commit(writes.toList()); null }
}
