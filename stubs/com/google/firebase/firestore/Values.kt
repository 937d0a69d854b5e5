// Stand-in for Firestore's value model: FieldValue, @Exclude, and the store's value, order and object-mapping rules.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.Date

@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class Exclude


/** Sentinels resolved against the stored value when a write is applied. */
abstract class FieldValue internal constructor() {
    internal abstract fun resolve(old: Any?): Any?

    companion object {
        @JvmStatic fun increment(l: Long): FieldValue = Increment(l)
        @JvmStatic fun increment(d: Double): FieldValue = Increment(d)
        @JvmStatic fun arrayUnion(vararg elements: Any?): FieldValue = ArrayOp(elements.map(::encode), true)
        @JvmStatic fun arrayRemove(vararg elements: Any?): FieldValue = ArrayOp(elements.map(::encode), false)
        @JvmStatic fun serverTimestamp(): FieldValue = Now
        @JvmStatic fun delete(): FieldValue = Delete
    }

    private class Increment(val by: Number) : FieldValue() {
        override fun resolve(old: Any?): Any? = when {
            old !is Number -> by
            old is Long && by is Long -> old + by
            else -> old.toDouble() + by.toDouble()
        }
    }

    private class ArrayOp(val items: List<Any?>, val union: Boolean) : FieldValue() {
        override fun resolve(old: Any?): Any? {
            val list = (old as? List<*>)?.toMutableList() ?: mutableListOf()
            if (union) items.forEach { x -> if (list.none { same(it, x) }) list.add(x) } else list.removeAll { x -> items.any { same(it, x) } }
            return list
        }
    }

    /**
     * Resolves to the device clock at commit; Firestore uses the server's time.
     */
    private object Now : FieldValue() { override fun resolve(old: Any?) = Timestamp.now() }
    internal object Delete : FieldValue() { override fun resolve(old: Any?) = this }
}

internal object Missing

/** A Java/Kotlin value as the store keeps it: Long, Double, String, Boolean, Timestamp, DocumentReference, List, Map. */
internal fun encode(v: Any?): Any? = when (v) {
    null, is Boolean, is String, is Timestamp, is DocumentReference, is FieldValue, is Long, is Double -> v
    is Int, is Short, is Byte -> (v as Number).toLong()
    is Float -> v.toDouble()
    is Date -> Timestamp(v)
    is Map<*, *> -> LinkedHashMap<String, Any?>().also { m -> v.forEach { (k, x) -> m[k.toString()] = encode(x) } }
    is Collection<*> -> v.map(::encode)
    is Array<*> -> v.map(::encode)
    is Enum<*> -> v.name
    else -> pojoToMap(v)
}

private fun excluded(vararg a: java.lang.reflect.AnnotatedElement?) = a.any { it != null && it.isAnnotationPresent(Exclude::class.java) }

private fun fields(c: Class<*>): List<Field> =
    generateSequence(c) { it.superclass }.takeWhile { it != Any::class.java }.flatMap { it.declaredFields.asSequence() }
        .filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }.toList()

private fun propName(s: String): String {
    val i = s.indexOfFirst { !it.isUpperCase() }.let { if (it < 0) s.length else it }
    return s.substring(0, i).lowercase() + s.substring(i)
}

/** Public getters (getX / isX) and public fields become fields, less those marked @Exclude. */
private fun pojoToMap(o: Any): Map<String, Any?> {
    val byName = fields(o.javaClass).associateBy { it.name }
    val out = LinkedHashMap<String, Any?>()
    for (m in o.javaClass.methods) {
        if (Modifier.isStatic(m.modifiers) || m.parameterCount != 0 || m.declaringClass == Any::class.java) continue
        val name = when {
            m.name.startsWith("get") && m.name.length > 3 -> propName(m.name.substring(3))
            m.name.startsWith("is") && m.name.length > 2 && m.returnType == Boolean::class.javaPrimitiveType -> propName(m.name.substring(2))
            else -> continue
        }
        if (excluded(m, byName[name], byName[m.name])) continue
        out[name] = encode(m.invoke(o))
    }
    o.javaClass.fields.filter { !Modifier.isStatic(it.modifiers) && !excluded(it) }.forEach { out.putIfAbsent(it.name, encode(it.get(o))) }
    return out
}

/** Firestore's order across types: null < boolean < number < timestamp < string < reference < array < map. */
private fun rank(v: Any?) = when (v) {
    null -> 0; is Boolean -> 1; is Number -> 2; is Timestamp -> 3; is String -> 4
    is DocumentReference -> 6; is List<*> -> 8; is Map<*, *> -> 9; else -> 5
}

internal fun sameKind(a: Any?, b: Any?) = rank(a) == rank(b)

internal fun compareValues(a: Any?, b: Any?): Int {
    val r = rank(a).compareTo(rank(b))
    if (r != 0) return r
    return when (a) {
        is Boolean -> a.compareTo(b as Boolean)
        is Number -> if (a is Long && b is Long) a.compareTo(b) else a.toDouble().compareTo((b as Number).toDouble())
        is Timestamp -> a.compareTo(b as Timestamp)
        is String -> a.compareTo(b as String)
        is DocumentReference -> comparePaths(a.path, (b as DocumentReference).path)
        is List<*> -> {
            val l = b as List<*>
            (0 until minOf(a.size, l.size)).map { compareValues(a[it], l[it]) }.firstOrNull { it != 0 } ?: a.size.compareTo(l.size)
        }
        is Map<*, *> -> {
            val x = a.entries.sortedBy { it.key.toString() }; val y = (b as Map<*, *>).entries.sortedBy { it.key.toString() }
            (0 until minOf(x.size, y.size)).map {
                x[it].key.toString().compareTo(y[it].key.toString()).takeIf { c -> c != 0 } ?: compareValues(x[it].value, y[it].value)
            }.firstOrNull { it != 0 } ?: x.size.compareTo(y.size)
        }
        else -> 0
    }
}

internal fun same(a: Any?, b: Any?) = sameKind(a, b) && compareValues(a, b) == 0

internal fun comparePaths(a: String, b: String): Int {
    val x = a.split('/'); val y = b.split('/')
    return (0 until minOf(x.size, y.size)).map { x[it].compareTo(y[it]) }.firstOrNull { it != 0 } ?: x.size.compareTo(y.size)
}

/** Reads a dotted field path; [Missing] when absent. */
internal fun lookup(data: Map<String, Any?>?, field: String): Any? {
    var cur: Any? = data ?: return Missing
    for (part in field.split('.')) {
        val m = cur as? Map<*, *> ?: return Missing
        if (!m.containsKey(part)) return Missing
        cur = m[part]
    }
    return cur
}

internal fun deepCopy(v: Any?): Any? = when (v) {
    is Map<*, *> -> LinkedHashMap<String, Any?>().also { m -> v.forEach { (k, x) -> m[k.toString()] = deepCopy(x) } }
    is List<*> -> ArrayList(v.map(::deepCopy))
    else -> v
}

/** Converts a stored value to [type], as toObject and get(field, Class) do. */
internal fun convert(v: Any?, type: Type): Any? {
    if (v == null) return null
    val t = if (type is WildcardType) type.upperBounds[0] else type
    val c = ((t as? ParameterizedType)?.rawType ?: t) as? Class<*> ?: return v
    val args = (t as? ParameterizedType)?.actualTypeArguments
    fun fail(): Nothing = throw RuntimeException("Could not deserialize object. Failed to convert value of type ${v.javaClass.name} to ${c.simpleName}")
    return when (c.kotlin.javaObjectType) {
        String::class.javaObjectType -> v as? String ?: fail()
        Long::class.javaObjectType -> (v as? Number ?: fail()).toLong()
        // A long outside the 32-bit range wraps here; Firestore throws instead.
        Int::class.javaObjectType -> (v as? Number ?: fail()).toInt()
        Double::class.javaObjectType -> (v as? Number ?: fail()).toDouble()
        Float::class.javaObjectType -> (v as? Number ?: fail()).toFloat()
        Boolean::class.javaObjectType -> v as? Boolean ?: fail()
        Date::class.java -> (v as? Timestamp ?: fail()).toDate()
        else -> when {
            List::class.java.isAssignableFrom(c) || c == Collection::class.java || c == Iterable::class.java ->
                ArrayList((v as? List<*> ?: fail()).map { convert(it, args?.get(0) ?: Any::class.java) })
            Map::class.java.isAssignableFrom(c) ->
                LinkedHashMap<String, Any?>().also { m -> (v as? Map<*, *> ?: fail()).forEach { (k, x) -> m[k.toString()] = convert(x, args?.get(1) ?: Any::class.java) } }
            c.isInstance(v) -> deepCopy(v)
            c.isEnum && v is String -> c.enumConstants.first { (it as Enum<*>).name == v }
            v is Map<*, *> -> toPojo(@Suppress("UNCHECKED_CAST") (v as Map<String, Any?>), c)
            else -> fail()
        }
    }
}

/** Builds [c] by its no-argument constructor, then sets its fields by name (a Kotlin `isX` field also takes "x"). */
internal fun <T> toPojo(data: Map<String, Any?>, c: Class<T>): T {
    val ctor = try { c.getDeclaredConstructor() } catch (e: NoSuchMethodException) {
        throw RuntimeException("Could not deserialize object. Class ${c.name} does not define a no-argument constructor.")
    }
    ctor.isAccessible = true
    val o = ctor.newInstance()
    for (f in fields(c)) {
        if (f.isAnnotationPresent(Exclude::class.java)) continue
        f.isAccessible = true
        val key = when {
            data.containsKey(f.name) -> f.name
            f.name.startsWith("is") && data.containsKey(propName(f.name.substring(2))) -> propName(f.name.substring(2))
            else -> continue
        }
        val value = convert(data[key], f.genericType)
        if (value != null || !f.type.isPrimitive) f.set(o, value)
    }
    return o
}
