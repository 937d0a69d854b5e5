package app.notes.paging

/**
 * Built by SearchFactory, one instance per invocation, holding the query.
 */
class ProfileNotesPagingSource(val query: String)
