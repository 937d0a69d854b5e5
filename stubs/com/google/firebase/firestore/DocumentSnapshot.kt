// Stand-in for Firestore's read results: DocumentSnapshot, QueryDocumentSnapshot, QuerySnapshot and FirebaseFirestoreException.
package com.google.firebase.firestore

import com.google.firebase.FirebaseException
import com.google.firebase.Timestamp

open class DocumentSnapshot internal constructor(private val firestore: FirebaseFirestore, private val path: String, internal val raw: Map<String, Any?>?) {
    val id: String get() = path.substringAfterLast('/')
    val reference: DocumentReference get() = DocumentReference(firestore, path)
    fun exists() = raw != null
    @Suppress("UNCHECKED_CAST")
    open val data: Map<String, Any?>? get() = deepCopy(raw) as Map<String, Any?>?
    operator fun get(field: String): Any? = lookup(raw, field).let { if (it === Missing) null else deepCopy(it) }
    @Suppress("UNCHECKED_CAST")
    fun <T> get(field: String, valueType: Class<T>): T? = convert(get(field), valueType) as T?
    fun getString(field: String) = get(field) as String?
    fun getLong(field: String) = (get(field) as Number?)?.toLong()
    fun getDouble(field: String) = (get(field) as Number?)?.toDouble()
    fun getBoolean(field: String) = get(field) as Boolean?
    fun getTimestamp(field: String) = get(field) as Timestamp?
    open fun <T> toObject(valueType: Class<T>): T? = raw?.let { toPojo(it, valueType) }

    override fun equals(other: Any?) = other is DocumentSnapshot && other.path == path && other.raw == raw
    override fun hashCode() = path.hashCode()
    override fun toString() = "DocumentSnapshot{key=$path, data=$raw}"
}

class QueryDocumentSnapshot internal constructor(firestore: FirebaseFirestore, path: String, raw: Map<String, Any?>) : DocumentSnapshot(firestore, path, raw) {
    override val data: Map<String, Any?> get() = super.data!!
    override fun <T> toObject(valueType: Class<T>): T = super.toObject(valueType)!!
}

class QuerySnapshot internal constructor(val query: Query, private val docs: List<QueryDocumentSnapshot>) : Iterable<QueryDocumentSnapshot> {
    val documents: List<DocumentSnapshot> get() = docs
    val isEmpty: Boolean get() = docs.isEmpty()
    fun size() = docs.size
    override fun iterator() = docs.iterator()
    override fun equals(other: Any?) = other is QuerySnapshot && other.query == query && other.docs == docs
    override fun hashCode() = docs.hashCode()
}

class FirebaseFirestoreException(message: String, val code: Code) : FirebaseException(message) {
    /**
     * Only some of the real codes; RESOURCE_EXHAUSTED, FAILED_PRECONDITION, INTERNAL,
     * UNAUTHENTICATED and others are left out.
     */
    enum class Code { OK, CANCELLED, UNKNOWN, INVALID_ARGUMENT, DEADLINE_EXCEEDED, NOT_FOUND, ALREADY_EXISTS, PERMISSION_DENIED, ABORTED, UNAVAILABLE }
}
