package app.data.sources

import app.notes.paging.FollowingPagingSource

/**
 * Supplier that builds a fresh FollowingPagingSource for the given value on each call.
 */
class StringArgSupplierAlt(
    val value: String
) : () -> FollowingPagingSource {
    override fun invoke(): FollowingPagingSource = FollowingPagingSource(value)
}
