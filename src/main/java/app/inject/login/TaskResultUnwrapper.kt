package app.inject.login

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference

/** Rethrows the failure of the previous task, otherwise continues with the delegate's task. */
class TaskResultUnwrapper<TResult, TContinuationResult>(
    private val delegate: StorageReference
) : Continuation<TResult, TContinuationResult> {
    override fun then(task: Task<TResult>): TContinuationResult {
        // A failed task with a null exception does not throw here; it falls through to the
        // delegate.
        if (!task.isSuccessful) {
            task.exception?.let { throw it }
        }
        // The cast is unchecked, so a result of the wrong type only fails where the caller uses
        // it.
        @Suppress("UNCHECKED_CAST")
        return delegate.downloadUrl as TContinuationResult
    }
}
