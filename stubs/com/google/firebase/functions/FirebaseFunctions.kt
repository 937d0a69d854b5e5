// Stand-in for Cloud Functions for Firebase: the app's callables ("recursiveDelete", "updateProfile") run here on the Firestore stand-in.
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Store
import com.google.firebase.firestore.Write
import com.google.firebase.task

class FirebaseFunctionsException(message: String, val code: Code) : FirebaseException(message) {
    enum class Code { OK, INVALID_ARGUMENT, NOT_FOUND, INTERNAL }
}

class HttpsCallableResult internal constructor(val data: Any?)

class HttpsCallableReference internal constructor(private val name: String) {
    @JvmOverloads fun call(data: Any? = null): Task<HttpsCallableResult> = task {
        val args = data as? Map<*, *> ?: emptyMap<String, Any?>()
        fun arg(key: String) = args[key] as? String
            ?: throw FirebaseFunctionsException("$name: missing argument '$key'", FirebaseFunctionsException.Code.INVALID_ARGUMENT)
        HttpsCallableResult(when (name) {
            // Deletes the document at "path" and everything in its subcollections.
            "recursiveDelete" -> {
                val path = arg("path").trim('/')
                synchronized(Store) { Store.commit(Store.docs.keys.filter { it == path || it.startsWith("$path/") }.map { Write(it, 'd', emptyMap()) }) }
                mapOf("path" to path)
            }
            // Copies a user's new display name ("uploadBy") and picture ("profilePic") onto each of their notes.
            "updateProfile" -> {
                val username = arg("username")
                val changes = mapOf("uploadBy" to arg("uploadBy"), "profilePic" to arg("profilePic"))
                val db = FirebaseFirestore.getInstance()
                synchronized(Store) {
                    val notes = db.collection("notes").whereEqualTo("username", username).run()
                    db.batch().also { b -> notes.forEach { b.update(it.reference, changes) } }.commit()
                    mapOf("updated" to notes.size().toLong())
                }
            }
            else -> throw FirebaseFunctionsException("Function $name not found", FirebaseFunctionsException.Code.NOT_FOUND)
        })
    }
}

class FirebaseFunctions private constructor() {
    fun getHttpsCallable(name: String) = HttpsCallableReference(name)

    companion object {
        private val shared by lazy { FirebaseFunctions() }
        @JvmStatic fun getInstance() = shared
        // The region or domain is ignored; Firebase keeps a separate instance for each region.
        @JvmStatic fun getInstance(regionOrCustomDomain: String) = shared
    }
}
