// Stand-in for Cloud Firestore: one in-memory document store per process, with queries, transactions, batches and live listeners.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.firebase.mainHandler
import com.google.firebase.task
import java.util.UUID

class FirebaseFirestore private constructor() {
    /**
     * No segment-count check here; Firestore throws when a collection path has an even number of
     * segments or a document path an odd one.
     */
    fun collection(path: String) = CollectionReference(this, path.trim('/'))
    fun document(path: String) = DocumentReference(this, path.trim('/'))
    fun batch() = WriteBatch(this)
    fun runBatch(function: WriteBatch.Function): Task<Void> = batch().also { function.apply(it) }.commit()

    /** Runs [function] at once under the store's lock (so nothing else writes in between) and applies its writes together. */
    fun <T> runTransaction(function: Transaction.Function<T>): Task<T> = task {
        synchronized(Store) {
            val transaction = Transaction(this)
            // Called exactly once; Firestore may run the function again when documents it read
            // change before the commit.
            val result = function.apply(transaction)
            Store.commit(transaction.writes)
            result
        }
    }

    companion object {
        private val shared by lazy { FirebaseFirestore() }
        @JvmStatic fun getInstance() = shared
    }
}

/** A pending write of one document. */
internal class Write(val path: String, val kind: Char, val data: Map<String, Any?>) {
    fun apply(old: Map<String, Any?>?): Map<String, Any?>? = when (kind) {
        'd' -> null
        's' -> resolve(LinkedHashMap(), data)
        else -> {
            if (old == null) throw FirebaseFirestoreException("No document to update: $path", FirebaseFirestoreException.Code.NOT_FOUND)
            LinkedHashMap(old).also { doc ->
                data.forEach { (fieldPath, v) ->
                    val parts = fieldPath.split('.')
                    var m: MutableMap<String, Any?> = doc
                    for (p in parts.dropLast(1)) {
                        val next = (m[p] as? Map<*, *>)?.let { @Suppress("UNCHECKED_CAST") LinkedHashMap(it as Map<String, Any?>) } ?: LinkedHashMap()
                        m[p] = next; m = next
                    }
                    put(m, parts.last(), v)
                }
            }
        }
    }

    private fun resolve(into: MutableMap<String, Any?>, fields: Map<String, Any?>) = into.also { fields.forEach { (k, v) -> put(into, k, v) } }

    private fun put(m: MutableMap<String, Any?>, k: String, v: Any?) {
        val value = if (v is FieldValue) v.resolve(m[k]) else v
        // A delete sentinel drops the field even under set; Firestore allows it only in update or
        // a merging set, and throws otherwise.
        if (value === FieldValue.Delete) m.remove(k) else m[k] = deepCopy(value)
    }
}

internal object Store {
    val docs = HashMap<String, Map<String, Any?>>()
    private val watchers = ArrayList<Watcher>()

    fun read(path: String) = synchronized(this) { docs[path] }

    /** Applies all [writes] or, when one fails, none; then tells the listeners whose results changed. */
    fun commit(writes: List<Write>) = synchronized(this) {
        val staged = LinkedHashMap<String, Map<String, Any?>?>()
        for (w in writes) staged[w.path] = w.apply(if (staged.containsKey(w.path)) staged[w.path] else docs[w.path])
        staged.forEach { (p, d) -> if (d == null) docs.remove(p) else docs[p] = d }
        if (staged.isNotEmpty()) watchers.toList().forEach { it.check() }
    }

    fun watch(w: Watcher): ListenerRegistration = synchronized(this) {
        watchers.add(w); w.check()
        ListenerRegistration { synchronized(this) { w.removed = true; watchers.remove(w) } }
    }

    fun write(path: String, kind: Char, data: Map<String, Any?>): Task<Void> = task { commit(listOf(Write(path, kind, data))); null }
}

/** A snapshot listener: re-runs its read after every commit and, when the result changed, posts it to the main thread. */
internal class Watcher(private val read: () -> Any, private val deliver: (Any) -> Unit) {
    @Volatile var removed = false
    private var last: Any? = null
    fun check() {
        val now = read()
        if (last != null && now == last) return
        last = now
        mainHandler.post { if (!removed) deliver(now) }
    }
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class DocumentReference internal constructor(val firestore: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')
    val parent: CollectionReference get() = CollectionReference(firestore, path.substringBeforeLast('/'))
    fun collection(collectionPath: String) = CollectionReference(firestore, "$path/${collectionPath.trim('/')}")

    fun get(): Task<DocumentSnapshot> = task { snapshot() }
    internal fun snapshot() = DocumentSnapshot(firestore, path, Store.read(path))

    fun set(data: Any): Task<Void> = Store.write(path, 's', encodeDoc(data))
    fun update(data: Map<String, Any?>): Task<Void> = Store.write(path, 'u', encodeDoc(data))
    fun update(field: String, value: Any?, vararg more: Any?): Task<Void> = Store.write(path, 'u', pairs(field, value, more))
    fun delete(): Task<Void> = Store.write(path, 'd', emptyMap())

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        Store.watch(Watcher({ snapshot() }) { listener.onEvent(it as DocumentSnapshot, null) })

    override fun equals(other: Any?) = other is DocumentReference && other.path == path
    override fun hashCode() = path.hashCode()
}

@Suppress("UNCHECKED_CAST")
internal fun encodeDoc(data: Any): Map<String, Any?> =
    encode(data) as? Map<String, Any?> ?: throw IllegalArgumentException("Invalid document data: ${data.javaClass.name}")

internal fun pairs(field: String, value: Any?, more: Array<out Any?>): Map<String, Any?> =
    LinkedHashMap<String, Any?>().also { m ->
        m[field] = encode(value)
        for (i in more.indices step 2) m[more[i].toString()] = encode(more.getOrNull(i + 1))
    }

open class Query internal constructor(val firestore: FirebaseFirestore, internal val spec: Spec) {
    enum class Direction { ASCENDING, DESCENDING }

    internal class Filter(val field: String, val op: String, val value: Any?)
    internal data class Spec(
        val collection: String, val filters: List<Filter> = emptyList(), val orders: List<Pair<String, Direction>> = emptyList(),
        val limit: Long = -1, val after: Pair<List<Any?>, String>? = null
    )

    private fun with(s: Spec) = Query(firestore, s)
    private fun where(field: String, op: String, value: Any?) = with(spec.copy(filters = spec.filters + Filter(field, op, encode(value))))

    fun whereEqualTo(field: String, value: Any?) = where(field, "==", value)
    /**
     * An empty list is accepted here; Firestore throws for one.
     */
    fun whereIn(field: String, values: List<Any?>) = where(field, "in", values)
    fun whereArrayContains(field: String, value: Any) = where(field, "array-contains", value)
    fun whereArrayContainsAny(field: String, values: List<Any?>) = where(field, "array-contains-any", values)
    @JvmOverloads fun orderBy(field: String, direction: Direction = Direction.ASCENDING) = with(spec.copy(orders = spec.orders + (field to direction)))
    /**
     * Any value is accepted, and a negative one means no limit; Firestore throws unless the limit
     * is positive.
     */
    fun limit(limit: Long) = with(spec.copy(limit = limit))

    /** Resumes just past [snapshot]'s place in this query's order (its order-by values, then its path). */
    fun startAfter(snapshot: DocumentSnapshot): Query {
        val raw = snapshot.raw ?: throw IllegalArgumentException("Can't use a DocumentSnapshot that doesn't exist for a cursor")
        return with(spec.copy(after = spec.orders.map { lookup(raw, it.first) } to snapshot.reference.path))
    }

    fun get(): Task<QuerySnapshot> = task { run() }

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        Store.watch(Watcher({ run() }) { listener.onEvent(it as QuerySnapshot, null) })

    private fun matches(data: Map<String, Any?>, f: Filter): Boolean {
        val v = lookup(data, f.field)
        if (v === Missing) return false
        val list = f.value as? List<*> ?: emptyList<Any?>()
        return when (f.op) {
            "==" -> same(v, f.value)
            "in" -> list.any { same(v, it) }
            "array-contains" -> v is List<*> && v.any { same(it, f.value) }
            else -> v is List<*> && v.any { x -> list.any { same(x, it) } }
        }
    }

    /** Order: each order-by field, then the document path in the last order's direction. */
    private fun order(values: List<Any?>, path: String, otherValues: List<Any?>, otherPath: String): Int {
        for ((i, o) in spec.orders.withIndex()) {
            val c = compareValues(values[i], otherValues[i])
            if (c != 0) return if (o.second == Direction.DESCENDING) -c else c
        }
        val c = comparePaths(path, otherPath)
        return if (spec.orders.lastOrNull()?.second == Direction.DESCENDING) -c else c
    }

    /** Documents of the collection that pass every filter and have every order-by field, ordered, after the cursor, limited. */
    internal fun run(): QuerySnapshot = synchronized(Store) {
        var rows = Store.docs.entries.filter { (p, d) ->
            p.substringBeforeLast('/', "") == spec.collection && spec.filters.all { matches(d, it) } && spec.orders.all { lookup(d, it.first) !== Missing }
        }.map { Triple(it.key, it.value, spec.orders.map { o -> lookup(it.value, o.first) }) }
            .sortedWith { a, b -> order(a.third, a.first, b.third, b.first) }
        spec.after?.let { (values, path) -> rows = rows.filter { order(it.third, it.first, values, path) > 0 } }
        if (spec.limit >= 0) rows = rows.take(spec.limit.toInt())
        QuerySnapshot(this, rows.map { QueryDocumentSnapshot(firestore, it.first, it.second) })
    }

    override fun equals(other: Any?) = other is Query && other.javaClass == javaClass && other.spec == spec
    override fun hashCode() = spec.hashCode()
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, val path: String) : Query(firestore, Spec(path)) {
    val id: String get() = path.substringAfterLast('/')
    val parent: DocumentReference? get() = if ('/' in path) DocumentReference(firestore, path.substringBeforeLast('/')) else null
    fun document(): DocumentReference = document(UUID.randomUUID().toString().replace("-", "").take(20))
    fun document(documentPath: String) = DocumentReference(firestore, "$path/${documentPath.trim('/')}").also {
        val segments = it.path.split('/').size
        require(segments % 2 == 0) { "Invalid document reference. Document references must have an even number of segments, but ${it.path} has $segments" }
    }
    fun add(data: Any): Task<DocumentReference> {
        val ref = document()
        val fields = encodeDoc(data)
        return task { Store.commit(listOf(Write(ref.path, 's', fields))); ref }
    }
}
