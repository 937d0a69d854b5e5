package app.data.sources

import app.notes.paging.NotesPagingSource

/**
 * Supplier that builds a fresh NotesPagingSource from the same pins and sort order each time it is
 * called.
 */
class NotesPagingSourceFactory(
    val pins: List<String>,
    val sortBy: String
) : () -> NotesPagingSource {
    /**
     * Paging needs a new source after each invalidation, so each call builds one.
     */
    override fun invoke(): NotesPagingSource = NotesPagingSource(pins, sortBy)
}
