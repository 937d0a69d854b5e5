// Stand-in for Cloud Storage for Firebase: objects are files under the app's files dir; download URLs are file URIs.
package com.google.firebase.storage

import android.app.Activity
import android.net.Uri
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseException
import com.google.firebase.appContext
import com.google.firebase.completeLater
import com.google.firebase.mainHandler
import com.google.firebase.task
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.Executor

class StorageException(message: String, val errorCode: Int) : FirebaseException(message) {
    companion object {
        const val ERROR_OBJECT_NOT_FOUND = -13010
        const val ERROR_CANCELED = -13040
        const val ERROR_UNKNOWN = -13000
    }
}

class StorageReference internal constructor(val storage: FirebaseStorage, val path: String) {
    val name: String get() = path.substringAfterLast('/')
    internal val file: File get() = File(storage.root(), path)

    fun child(pathString: String): StorageReference =
        StorageReference(storage, (path.split('/') + pathString.split('/')).filter { it.isNotEmpty() }.joinToString("/"))

    fun putFile(uri: Uri): UploadTask = UploadTask(this).also { t ->
        val resolver = appContext().contentResolver
        t.start({ resolver.openInputStream(uri) ?: throw StorageException("Cannot read $uri", StorageException.ERROR_UNKNOWN) },
            { runCatching { resolver.openAssetFileDescriptor(uri, "r")?.use { it.length } }.getOrNull() ?: -1L })
    }
    fun putBytes(bytes: ByteArray): UploadTask = UploadTask(this).also { t -> t.start({ bytes.inputStream() }, { bytes.size.toLong() }) }
    fun getFile(destination: File): FileDownloadTask = FileDownloadTask(this, destination).also { it.start() }

    val downloadUrl: Task<Uri> get() = task { Uri.fromFile(existing()) }
    fun delete(): Task<Void> = task { existing().delete(); null }
    fun listAll(): Task<ListResult> = task {
        // Subfolders are dropped here, unlike Firebase, which returns them as ListResult prefixes.
        val entries = file.listFiles().orEmpty().sortedBy { it.name }
        ListResult(entries.filter { it.isFile }.map { child(it.name) })
    }

    internal fun existing(): File = file.takeIf { it.isFile } ?: throw StorageException("Object does not exist at location.", StorageException.ERROR_OBJECT_NOT_FOUND)

    override fun equals(other: Any?) = other is StorageReference && other.path == path
    override fun hashCode() = path.hashCode()
    /**
     * The bucket is always "local" here; Firebase puts the storage bucket's name in this URL.
     */
    override fun toString() = "gs://local/$path"
}

class ListResult internal constructor(val items: List<StorageReference>)

fun interface OnProgressListener<T> { fun onProgress(snapshot: T) }
fun interface OnPausedListener<T> { fun onPaused(snapshot: T) }

/**
 * A running copy: the bytes move in chunks on a worker thread (started on the main looper when called from the
 * main thread, like the other stand-in tasks), progress goes to the main thread, cancel() stops it with an
 * ERROR_CANCELED failure.
 */
abstract class StorageTask<T : StorageTask.SnapshotBase> internal constructor() : Task<T>() {
    open class SnapshotBase internal constructor(val bytesTransferred: Long, val totalByteCount: Long, val error: Exception?)

    private val source = TaskCompletionSource<T>()
    private val inner = source.task
    @Volatile private var canceled = false
    @Volatile private var running = true
    private val progress = ArrayList<OnProgressListener<in T>>()
    @Volatile var snapshot: T = snapshotOf(0, -1, null)
        private set

    internal abstract fun snapshotOf(done: Long, total: Long, error: Exception?): T

    internal fun copy(input: () -> InputStream, total: () -> Long, output: () -> OutputStream, after: () -> Unit = {}) = completeLater {
        try {
            val size = total()
            input().use { ins ->
                output().use { out ->
                    val buffer = ByteArray(64 * 1024)
                    var done = 0L
                    while (true) {
                        if (canceled) throw StorageException("The operation was cancelled.", StorageException.ERROR_CANCELED)
                        val n = ins.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n); done += n
                        progressed(snapshotOf(done, if (size >= 0) size else done, null))
                    }
                    progressed(snapshotOf(done, done, null))
                }
            }
            after(); running = false
            source.setResult(snapshot)
        } catch (e: Exception) {
            running = false
            snapshot = snapshotOf(snapshot.bytesTransferred, snapshot.totalByteCount, e)
            source.setException(e)
        }
    }

    private fun progressed(s: T) {
        snapshot = s
        val listeners = synchronized(progress) { progress.toList() }
        mainHandler.post { listeners.forEach { it.onProgress(s) } }
    }

    fun cancel(): Boolean { if (!running) return false; canceled = true; return true }
    val isInProgress: Boolean get() = running

    fun addOnProgressListener(listener: OnProgressListener<in T>): StorageTask<T> = apply { synchronized(progress) { progress.add(listener) } }
    /**
     * The listener is dropped because this stub has no pause(), unlike Firebase, whose pause()
     * calls paused listeners.
     */
    fun addOnPausedListener(listener: OnPausedListener<in T>): StorageTask<T> = this

    override fun isComplete() = inner.isComplete
    override fun isSuccessful() = inner.isSuccessful
    override fun isCanceled() = canceled && inner.isComplete
    override fun getResult(): T = inner.result
    override fun <X : Throwable> getResult(type: Class<X>): T = inner.getResult(type)
    override fun getException() = inner.exception
    override fun addOnSuccessListener(l: OnSuccessListener<in T>): StorageTask<T> = apply { inner.addOnSuccessListener(l) }
    override fun addOnSuccessListener(e: Executor, l: OnSuccessListener<in T>): StorageTask<T> = apply { inner.addOnSuccessListener(e, l) }
    override fun addOnSuccessListener(a: Activity, l: OnSuccessListener<in T>): StorageTask<T> = apply { inner.addOnSuccessListener(a, l) }
    override fun addOnFailureListener(l: OnFailureListener): StorageTask<T> = apply { inner.addOnFailureListener(l) }
    override fun addOnFailureListener(e: Executor, l: OnFailureListener): StorageTask<T> = apply { inner.addOnFailureListener(e, l) }
    override fun addOnFailureListener(a: Activity, l: OnFailureListener): StorageTask<T> = apply { inner.addOnFailureListener(a, l) }
    override fun addOnCompleteListener(l: OnCompleteListener<T>): StorageTask<T> = apply { inner.addOnCompleteListener { l.onComplete(this) } }
    override fun addOnCompleteListener(e: Executor, l: OnCompleteListener<T>): StorageTask<T> = apply { inner.addOnCompleteListener(e) { l.onComplete(this) } }
    override fun addOnCompleteListener(a: Activity, l: OnCompleteListener<T>): StorageTask<T> = apply { inner.addOnCompleteListener(a) { l.onComplete(this) } }
    override fun addOnCanceledListener(l: OnCanceledListener): StorageTask<T> = apply { inner.addOnFailureListener { if (canceled) l.onCanceled() } }
    override fun addOnCanceledListener(e: Executor, l: OnCanceledListener): StorageTask<T> = apply { inner.addOnFailureListener(e) { if (canceled) l.onCanceled() } }
    override fun <R> continueWith(c: Continuation<T, R>): Task<R> = inner.continueWith { c.then(this) }
    override fun <R> continueWith(e: Executor, c: Continuation<T, R>): Task<R> = inner.continueWith(e) { c.then(this) }
    override fun <R> continueWithTask(c: Continuation<T, Task<R>>): Task<R> = inner.continueWithTask { c.then(this) }
    override fun <R> continueWithTask(e: Executor, c: Continuation<T, Task<R>>): Task<R> = inner.continueWithTask(e) { c.then(this) }
}

class UploadTask internal constructor(private val ref: StorageReference) : StorageTask<UploadTask.TaskSnapshot>() {
    inner class TaskSnapshot internal constructor(done: Long, total: Long, error: Exception?) : StorageTask.SnapshotBase(done, total, error) {
        val storage: StorageReference get() = ref
        val task: UploadTask get() = this@UploadTask
    }

    override fun snapshotOf(done: Long, total: Long, error: Exception?) = TaskSnapshot(done, total, error)

    /** Writes to a temporary file first, so a cancelled upload leaves no object behind. */
    internal fun start(open: () -> InputStream, size: () -> Long) {
        val part = File(ref.file.path + ".part")
        copy(open, size, { ref.file.parentFile!!.mkdirs(); part.outputStream() }, { if (!part.renameTo(ref.file)) throw StorageException("Could not store ${ref.path}", StorageException.ERROR_UNKNOWN) })
    }
}

class FileDownloadTask internal constructor(private val ref: StorageReference, private val destination: File) : StorageTask<FileDownloadTask.TaskSnapshot>() {
    inner class TaskSnapshot internal constructor(done: Long, total: Long, error: Exception?) : StorageTask.SnapshotBase(done, total, error) {
        val storage: StorageReference get() = ref
        val task: FileDownloadTask get() = this@FileDownloadTask
    }

    override fun snapshotOf(done: Long, total: Long, error: Exception?) = TaskSnapshot(done, total, error)

    internal fun start() = copy({ ref.existing().inputStream() }, { ref.file.length() }, { destination.parentFile?.mkdirs(); destination.outputStream() })
}
