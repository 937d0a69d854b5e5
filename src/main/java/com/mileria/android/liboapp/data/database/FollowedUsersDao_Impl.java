package com.mileria.android.liboapp.data.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for followed_users. Every write runs inside its own transaction on the database's
 * coroutine executor; the reads are one-shot.
 */
public final class FollowedUsersDao_Impl implements FollowedUsersDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<FollowedUser> __insertionAdapterOfFollowedUser;
    private final EntityDeletionOrUpdateAdapter<FollowedUser> __updateAdapterOfFollowedUser;

    public FollowedUsersDao_Impl(RoomDatabase database) {
        this.__db = database;
        // Bind positions follow the query below: 1 is username, 2 is followed, stored as 1 or 0.
        this.__insertionAdapterOfFollowedUser = new EntityInsertionAdapter<FollowedUser>(database) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, FollowedUser value) {
                statement.bindString(1, value.getUsername());
                statement.bindLong(2, value.getFollowed() ? 1L : 0L);
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // OR REPLACE makes addUser an upsert: an existing row with the same username is
                // replaced by the new one.
                return "INSERT OR REPLACE INTO `followed_users` (`username`,`followed`) VALUES (?,?)";
            }
        };
        this.__updateAdapterOfFollowedUser = new EntityDeletionOrUpdateAdapter<FollowedUser>(database) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, FollowedUser value) {
                // Parameter 3 repeats the username for the WHERE clause, so the row is found by
                // its key and only followed changes. A username with no row updates nothing.
                statement.bindString(1, value.getUsername());
                statement.bindLong(2, value.getFollowed() ? 1L : 0L);
                statement.bindString(3, value.getUsername());
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // OR ABORT: a constraint failure undoes this statement and throws.
                return "UPDATE OR ABORT `followed_users` SET `username` = ?,`followed` = ? WHERE `username` = ?";
            }
        };
    }

    @Override // com.mileria.android.liboapp.data.database.FollowedUsersDao
    public Object addUser(final FollowedUser user, Continuation<? super Unit> continuation) {
        // true runs the callable on the database's transaction dispatcher. Without
        // setTransactionSuccessful, endTransaction rolls the insert back, so a throwing insert
        // leaves no change.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                FollowedUsersDao_Impl.this.__db.beginTransaction();
                try {
                    FollowedUsersDao_Impl.this.__insertionAdapterOfFollowedUser.insert(user);
                    FollowedUsersDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    FollowedUsersDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.mileria.android.liboapp.data.database.FollowedUsersDao
    public Object getUser(String username, Continuation<? super FollowedUser> continuation) {
        // The query comes from Room's pool before the callable runs and goes back through release
        // in the finally block. It must not be used after that.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM followed_users WHERE username = ?", 1);
        query.bindString(1, username);
        return CoroutinesRoom.execute(this.__db, false, new Callable<FollowedUser>() {
            @Override // java.util.concurrent.Callable
            public FollowedUser call() {
                Cursor cursor = DBUtil.query(FollowedUsersDao_Impl.this.__db, query, false, null);
                try {
                    int columnIndexOfUsername = CursorUtil.getColumnIndexOrThrow(cursor, "username");
                    int columnIndexOfFollowed = CursorUtil.getColumnIndexOrThrow(cursor, "followed");
                    // Only the first row is read; username is the primary key, so there is at most
                    // one. No row returns null.
                    if (cursor.moveToFirst()) {
                        // followed is stored as an integer, so any nonzero value reads as true.
                        return new FollowedUser(cursor.getString(columnIndexOfUsername), cursor.getInt(columnIndexOfFollowed) != 0);
                    }
                    return null;
                }
                finally {
                    // The cursor is closed before the query returns to the pool.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override // com.mileria.android.liboapp.data.database.FollowedUsersDao
    public Object updateUser(final FollowedUser user, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                // As in addUser, a throwing update is rolled back because success is never marked.
                FollowedUsersDao_Impl.this.__db.beginTransaction();
                try {
                    FollowedUsersDao_Impl.this.__updateAdapterOfFollowedUser.handle(user);
                    FollowedUsersDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    FollowedUsersDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.mileria.android.liboapp.data.database.FollowedUsersDao
    public Object exists(String username, Continuation<? super Boolean> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT EXISTS (SELECT 1 FROM followed_users WHERE username = ?)", 1);
        query.bindString(1, username);
        return CoroutinesRoom.execute(this.__db, false, new Callable<Boolean>() {
            @Override // java.util.concurrent.Callable
            public Boolean call() {
                Cursor cursor = DBUtil.query(FollowedUsersDao_Impl.this.__db, query, false, null);
                try {
                    // EXISTS returns one row holding 0 or 1, so this is true only when a row with
                    // that username is present.
                    return cursor.moveToFirst() && cursor.getInt(0) != 0;
                }
                finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }
}
