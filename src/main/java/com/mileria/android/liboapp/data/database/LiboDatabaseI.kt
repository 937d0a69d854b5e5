/*
 * Room database holding all five local tables, reached through one process-wide instance that is
 * built lazily from the application context. Room implements each DAO getter, and callers get
 * their DAOs from that shared instance.
 */
package com.mileria.android.liboapp.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Changing any entity needs a version bump, and because the builder uses destructive fallback, the
 * old tables are then dropped, not migrated.
 */
@Database(
    entities = [
        Draft::class,
        BookmarkedNote::class,
        LikedNote::class,
        FollowedUser::class,
        RecentPin::class
    ],
    version = 2,
    exportSchema = false
)
abstract class LiboDatabaseI : RoomDatabase() {
    abstract fun draftsDao(): DraftDao
    abstract fun bookmarkedNotesDao(): BookmarkedNotesDao
    abstract fun likedNotesDao(): LikedNotesDao
    abstract fun followedUsersDao(): FollowedUsersDao
    abstract fun recentPinsDao(): RecentPinsDao

    companion object {
        @Volatile private var INSTANCE: LiboDatabaseI? = null

        fun getDatabaseInstance(context: Context): LiboDatabaseI {
            // Checked again inside the lock, so two threads passing the first check build once.
            return INSTANCE ?: synchronized(this) {
                INSTANCE?.let { return it }
                // The application context is used so the database does not hold on to a
                // short-lived context such as an activity.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    LiboDatabaseI::class.java,
                    "libo_database_I"
                ).fallbackToDestructiveMigration().build()
                INSTANCE = instance
                instance
            }
        }
    }
}
