/*
 * Suspending step that only calls the fragment's updateDownloadUi, just as
 * DownloadAttachmentsSecondSuspend does.
 */
package app.base.notes

import com.mileria.android.liboapp.ui.home.noteDetails.NoteDetailsFragment

class DownloadAttachmentsSuspend(private val fragment: NoteDetailsFragment) {
    suspend fun invokeSuspend() {
        fragment.updateDownloadUi()
    }
}
