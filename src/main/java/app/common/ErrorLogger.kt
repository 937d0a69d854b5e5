package app.common

import android.util.Log

/**
 * Logging helper: writes the message prefix followed by the exception's message as an error.
 */
object ErrorLogger {
    fun logWithMessage(exception: Exception, message: StringBuilder, tag: String) {
        // append changes the caller's builder, so reusing it repeats the exception message.
        Log.e(tag, message.append(exception.message).toString())
    }
}
