/*
 * Suspending wrapper whose only action is asking the fragment to refresh its download UI.
 */
package app.base.notes

import com.mileria.android.liboapp.ui.home.noteDetails.NoteDetailsFragment

class DownloadAttachmentsSecondSuspend(private val fragment: NoteDetailsFragment) {

    suspend fun invokeSuspend() {
        fragment.updateDownloadUi()
    }
}
