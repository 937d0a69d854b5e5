/*
 * Deletes each direct entry of a directory; a null or empty listing does nothing.
 */
package app.base.notes

import java.io.File

class ClearDirectorySuspend(private val directory: File) {

    fun invokeSuspend() {
        directory.listFiles()?.takeIf { it.isNotEmpty() }?.forEach { it.delete() }
    }
}
