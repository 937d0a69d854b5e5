/*
 * Continuation for a Firebase Storage task chain that rethrows a failed task's exception and
 * otherwise returns the storage reference's download-URL task.
 */
package app.base.profile

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference

class TaskResultContinuation<TResult, TContinuationResult>(private val source: StorageReference) : Continuation<TResult, TContinuationResult> {
    override fun then(task: Task<TResult>): TContinuationResult? {
        if (!task.isSuccessful) {
            task.exception?.let { exception ->
                throw exception
            }
        }
        // The cast is not checked here; a wrong type argument fails only where the result is used.
        @Suppress("UNCHECKED_CAST")
        return source.downloadUrl as TContinuationResult?
    }
}
