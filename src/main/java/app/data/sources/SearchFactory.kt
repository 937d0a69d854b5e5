package app.data.sources

import app.notes.paging.ProfileNotesPagingSource

/**
 * Paging factory: each call creates a new ProfileNotesPagingSource for the query.
 */
class SearchFactory(private val query: String): () -> ProfileNotesPagingSource {
    override fun invoke(): ProfileNotesPagingSource {
        return ProfileNotesPagingSource(query)
    }

}
