/*
 * Holds the recent-pins DAO so callers can reach pin storage through it.
 */
package app.data.sources

import com.mileria.android.liboapp.data.database.RecentPinsDao

class RecentPinsDataSource(
    val dao: RecentPinsDao
)
