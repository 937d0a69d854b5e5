/*
 * Callback that ignores the given Throwable and restarts the attachment download with the saved
 * DownloadState fields and the target file.
 */
package app.base.notes

import com.mileria.android.liboapp.ui.home.noteDetails.DownloadState
import java.io.File

class RetryDownloadHandler(
    private val download: DownloadState,
    private val file: File
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        download.fragment.downloadAttachment(
            download.attachmentName,
            download.mimeType,
            download.sourceUrl,
            download.noteId,
            file,
            download.attachment
        )
    }
}
