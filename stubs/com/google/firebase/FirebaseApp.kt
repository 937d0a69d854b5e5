// Stand-in for FirebaseApp, plus the stand-ins' shared helpers (the app Context and Task completion like the real SDKs').
package com.google.firebase

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        /**
         * A new instance on each call that never throws; the real one returns the initialized
         * default app.
         */
        @JvmStatic fun getInstance(): FirebaseApp = FirebaseApp(appContext())
    }
}

open class FirebaseException(message: String) : Exception(message)

internal fun appContext(): Context =
    Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context

/**
 * Runs [work] now (so a write is seen by the next read, as with the real local cache) and completes the Task
 * the way the real SDKs do: from a worker thread, never inside the call. Called on the main thread, the
 * completion waits for the main looper to run (under Robolectric: when the test idles it), so listeners added
 * right after the call are in place; it then runs on a worker thread, which the main thread joins. Listeners
 * without an executor, and those on TaskExecutors.MAIN_THREAD, run later on the main thread.
 */
internal fun <T> task(work: () -> T?): Task<T> {
    val source = TaskCompletionSource<T>()
    val outcome: Any? = try { work() } catch (e: Exception) { Failure(e) }
    completeLater { if (outcome is Failure) source.setException(outcome.e) else @Suppress("UNCHECKED_CAST") source.setResult(outcome as T?) }
    return source.task
}

internal class Failure(val e: Exception)

internal val mainHandler by lazy { Handler(Looper.getMainLooper()) }

internal fun completeLater(finish: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) mainHandler.post { Thread(finish).apply { start(); join() } }
    else finish()
}
