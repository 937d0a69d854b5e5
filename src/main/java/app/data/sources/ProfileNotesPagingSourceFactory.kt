package app.data.sources

import app.notes.paging.ProfileNotesPagingSource

/**
 * Paging factory: each call creates a new ProfileNotesPagingSource for the username.
 */
class ProfileNotesPagingSourceFactory(private val username: String): () -> ProfileNotesPagingSource {
    /**
     * Paging needs a new source after each invalidation, so each call builds one.
     */
    override fun invoke(): ProfileNotesPagingSource {
        return ProfileNotesPagingSource(username)
    }

}
