package app.data.sources

import app.notes.paging.FollowersPagingSource

/**
 * Supplier that builds a fresh FollowersPagingSource for the given username on each call.
 */
class FollowersPagingSourceFactory(
    val username: String
) : () -> FollowersPagingSource {
    /**
     * Paging needs a new source after each invalidation, so each call builds one.
     */
    override fun invoke(): FollowersPagingSource = FollowersPagingSource(username)
}
