package com.mileria.android.liboapp.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Room database implementation for LiboDatabaseI: five tables, one per entity, named as the
 * entities declare. Each DAO is created once, on first use.
 */
public final class LiboDatabaseI_Impl extends LiboDatabaseI {
    /**
     * volatile, so a DAO published under the lock is seen fully built by threads that read it
     * without locking.
     */
    private volatile DraftDao _draftDao;
    private volatile BookmarkedNotesDao _bookmarkedNotesDao;
    private volatile LikedNotesDao _likedNotesDao;
    private volatile FollowedUsersDao _followedUsersDao;
    private volatile RecentPinsDao _recentPinsDao;

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 2 is the schema version. Room compares it with the version stored in the database file
        // to decide whether to create, migrate or just validate.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `drafts` (`dId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `username` TEXT NOT NULL, `uploadBy` TEXT NOT NULL, `profilePic` TEXT NOT NULL, `comments` INTEGER NOT NULL, `likes` INTEGER NOT NULL, `dislikes` INTEGER NOT NULL, `views` INTEGER NOT NULL, `timestampSeconds` INTEGER NOT NULL, `timestampNanoSec` INTEGER NOT NULL, `attachmentsSize` INTEGER NOT NULL, `thumbUrl` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `liked_notes` (`noteDocumentID` TEXT NOT NULL, `isLiked` INTEGER NOT NULL, `isDisliked` INTEGER NOT NULL, PRIMARY KEY(`noteDocumentID`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `followed_users` (`username` TEXT NOT NULL, `followed` INTEGER NOT NULL, PRIMARY KEY(`username`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `recent_pins` (`text` TEXT NOT NULL, `timeSeconds` INTEGER NOT NULL, PRIMARY KEY(`text`))");
                // Room keeps an identity hash in room_master_table and checks it against the one
                // passed below when opening; the two must match.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '72355a74ba70403d9b7d1e7a406cc003')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Room calls this when it rebuilds the database destructively. Each registered
                // callback gets onDestructiveMigration after every table is gone.
                db.execSQL("DROP TABLE IF EXISTS `drafts`");
                db.execSQL("DROP TABLE IF EXISTS `bookmarks`");
                db.execSQL("DROP TABLE IF EXISTS `liked_notes`");
                db.execSQL("DROP TABLE IF EXISTS `followed_users`");
                db.execSQL("DROP TABLE IF EXISTS `recent_pins`");
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the invalidation tracker starts, so callbacks receive a
                // database that is already tracked.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each table as its entity describes it: name, then per column the SQL type,
                // NOT NULL and the primary key position (0 = not part of the key).
                final Object[][] _tables = {
                        {"drafts", "dId", "INTEGER", true, 1, "title", "TEXT", true, 0, "description", "TEXT", true, 0, "timestamp", "INTEGER", true, 0},
                        {"bookmarks", "id", "TEXT", true, 1, "title", "TEXT", true, 0, "description", "TEXT", true, 0, "username", "TEXT", true, 0,
                                "uploadBy", "TEXT", true, 0, "profilePic", "TEXT", true, 0, "comments", "INTEGER", true, 0, "likes", "INTEGER", true, 0,
                                "dislikes", "INTEGER", true, 0, "views", "INTEGER", true, 0, "timestampSeconds", "INTEGER", true, 0,
                                "timestampNanoSec", "INTEGER", true, 0, "attachmentsSize", "INTEGER", true, 0, "thumbUrl", "TEXT", false, 0},
                        {"liked_notes", "noteDocumentID", "TEXT", true, 1, "isLiked", "INTEGER", true, 0, "isDisliked", "INTEGER", true, 0},
                        {"followed_users", "username", "TEXT", true, 1, "followed", "INTEGER", true, 0},
                        {"recent_pins", "text", "TEXT", true, 1, "timeSeconds", "INTEGER", true, 0}
                };
                for (Object[] _table : _tables) {
                    final String _name = (String) _table[0];
                    final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>();
                    // Each column takes four entries after the name, hence the step of 4. For
                    // example, drafts has 1 + 4 × 4 = 17 entries, with columns starting at 1, 5, 9
                    // and 13.
                    for (int i = 1; i < _table.length; i += 4) {
                        // No default values are expected, and each column is marked as described
                        // by its entity.
                        _columns.put((String) _table[i], new TableInfo.Column((String) _table[i], (String) _table[i + 1], (Boolean) _table[i + 2], (Integer) _table[i + 3], null, TableInfo.CREATED_FROM_ENTITY));
                    }
                    // No foreign keys or indices are expected for any table.
                    final TableInfo _info = new TableInfo(_name, _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                    final TableInfo _existing = TableInfo.read(db, _name);
                    // The first table that differs stops validation and names itself with both
                    // descriptions. Tables after it are not checked.
                    if (!_info.equals(_existing)) {
                        return new RoomOpenHelper.ValidationResult(false, _name + ".\n Expected:\n" + _info + "\n Found:\n" + _existing);
                    }
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "72355a74ba70403d9b7d1e7a406cc003", "72355a74ba70403d9b7d1e7a406cc003");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Observers are told of changes to these five tables. There are no FTS shadow tables or
        // views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "drafts", "bookmarks", "liked_notes", "followed_users", "recent_pins");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws if called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The five deletes commit together or not at all.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `drafts`");
            _db.execSQL("DELETE FROM `bookmarks`");
            _db.execSQL("DELETE FROM `liked_notes`");
            _db.execSQL("DELETE FROM `followed_users`");
            _db.execSQL("DELETE FROM `recent_pins`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Sits in finally, so the checkpoint runs even if a delete threw. A FULL checkpoint
            // copies WAL content into the main file before VACUUM.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // com.mileria.android.liboapp.data.database.LiboDatabaseI
    public DraftDao draftsDao() {
        // Double-checked locking. The unlocked read is the fast path, and the second check under
        // the lock makes sure only one DraftDao_Impl is ever built. The other DAO getters below
        // follow the same pattern.
        if (_draftDao != null) {
            return _draftDao;
        }
        synchronized (this) {
            if (_draftDao == null) {
                _draftDao = new DraftDao_Impl(this);
            }
            return _draftDao;
        }
    }

    @Override // com.mileria.android.liboapp.data.database.LiboDatabaseI
    public BookmarkedNotesDao bookmarkedNotesDao() {
        if (_bookmarkedNotesDao != null) {
            return _bookmarkedNotesDao;
        }
        synchronized (this) {
            if (_bookmarkedNotesDao == null) {
                _bookmarkedNotesDao = new BookmarkedNotesDao_Impl(this);
            }
            return _bookmarkedNotesDao;
        }
    }

    @Override // com.mileria.android.liboapp.data.database.LiboDatabaseI
    public LikedNotesDao likedNotesDao() {
        if (_likedNotesDao != null) {
            return _likedNotesDao;
        }
        synchronized (this) {
            if (_likedNotesDao == null) {
                _likedNotesDao = new LikedNotesDao_Impl(this);
            }
            return _likedNotesDao;
        }
    }

    @Override // com.mileria.android.liboapp.data.database.LiboDatabaseI
    public FollowedUsersDao followedUsersDao() {
        if (_followedUsersDao != null) {
            return _followedUsersDao;
        }
        synchronized (this) {
            if (_followedUsersDao == null) {
                _followedUsersDao = new FollowedUsersDao_Impl(this);
            }
            return _followedUsersDao;
        }
    }

    @Override // com.mileria.android.liboapp.data.database.LiboDatabaseI
    public RecentPinsDao recentPinsDao() {
        if (_recentPinsDao != null) {
            return _recentPinsDao;
        }
        synchronized (this) {
            if (_recentPinsDao == null) {
                _recentPinsDao = new RecentPinsDao_Impl(this);
            }
            return _recentPinsDao;
        }
    }
}
