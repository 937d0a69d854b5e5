package app.data.sources

import app.notes.paging.FollowersPagingSource

/**
 * Supplier that builds a fresh FollowersPagingSource for the given value on each call.
 */
class StringArgSupplier(
    val value: String
) : () -> FollowersPagingSource {
    override fun invoke(): FollowersPagingSource = FollowersPagingSource(value)
}
