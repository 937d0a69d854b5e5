package app.data.sources

import app.notes.paging.FollowingPagingSource

/**
 * Supplier that builds a fresh FollowingPagingSource for the given username on each call.
 */
class FollowingPagingSourceFactory(
    val username: String
) : () -> FollowingPagingSource {
    /**
     * Paging needs a new source after each invalidation, so each call builds one.
     */
    override fun invoke(): FollowingPagingSource = FollowingPagingSource(username)
}
