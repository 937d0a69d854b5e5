package app.data.sources

/**
 * Class with no members.
 */
class EmptyPlaceholder
