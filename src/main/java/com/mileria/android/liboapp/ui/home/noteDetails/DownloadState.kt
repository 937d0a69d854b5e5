package com.mileria.android.liboapp.ui.home.noteDetails

/**
 * One attachment download waiting for its directory to be cleared.
 */
class DownloadState(
    val fragment: NoteDetailsFragment,
    val attachmentName: String,
    val mimeType: String,
    val sourceUrl: String,
    val noteId: String,
    val attachment: Map<String, String>
)
