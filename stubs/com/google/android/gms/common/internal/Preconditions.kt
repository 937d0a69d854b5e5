// Stand-in for play-services-basement's Preconditions: the checks play-services-tasks calls at run time.
package com.google.android.gms.common.internal

import android.os.Looper

object Preconditions {
    @JvmStatic fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException("null reference")
    @JvmStatic fun <T> checkNotNull(value: T?, message: Any?): T = value ?: throw NullPointerException(message.toString())
    @JvmStatic fun checkArgument(ok: Boolean, message: Any?) { if (!ok) throw IllegalArgumentException(message.toString()) }
    @JvmStatic fun checkState(ok: Boolean, message: Any?) { if (!ok) throw IllegalStateException(message.toString()) }
    @JvmStatic fun checkNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) throw IllegalStateException("Must not be called on the main application thread")
    }
}
