/*
 * Holds the draft DAO so callers can reach draft storage through it.
 */
package app.data.sources

import com.mileria.android.liboapp.data.database.DraftDao

class DraftsDataSource(
    val dao: DraftDao
)
