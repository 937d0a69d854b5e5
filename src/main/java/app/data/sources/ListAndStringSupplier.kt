package app.data.sources

import app.notes.paging.NotesPagingSource

/**
 * Supplier that builds a fresh NotesPagingSource from the same list and name each time it is
 * called.
 */
class ListAndStringSupplier(
    val list: List<String>,
    val name: String
) : () -> NotesPagingSource {
    override fun invoke(): NotesPagingSource = NotesPagingSource(list, name)
}
