package com.mileria.android.liboapp.data.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;

/**
 * Room DAO for bookmarks. Every write runs inside its own transaction on the
 * database's coroutine executor. The two read queries return LiveData that re-runs whenever that
 * table changes.
 */
public final class BookmarkedNotesDao_Impl implements BookmarkedNotesDao {
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<BookmarkedNote> __deletionAdapterOfBookmarkedNote;
    private final EntityInsertionAdapter<BookmarkedNote> __insertionAdapterOfBookmarkedNote;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllBookmarks;
    private final SharedSQLiteStatement __preparedStmtOfDeleteNoteUsingId;
    private final EntityDeletionOrUpdateAdapter<BookmarkedNote> __updateAdapterOfBookmarkedNote;

    public BookmarkedNotesDao_Impl(RoomDatabase database) {
        this.__db = database;
        // Binds all fourteen columns in table order, so the positions 1 to 14 must match the
        // column list in createQuery. Nullable text columns get bindNull rather than an empty
        // string.
        this.__insertionAdapterOfBookmarkedNote = new EntityInsertionAdapter<BookmarkedNote>(database) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, BookmarkedNote value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTitle());
                }
                if (value.getDescription() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getDescription());
                }
                if (value.getUsername() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getUsername());
                }
                if (value.getUploadBy() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getUploadBy());
                }
                if (value.getProfilePic() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getProfilePic());
                }
                statement.bindLong(7, value.getComments());
                statement.bindLong(8, value.getLikes());
                statement.bindLong(9, value.getDislikes());
                statement.bindLong(10, value.getViews());
                statement.bindLong(11, value.getTimestampSeconds());
                statement.bindLong(12, value.getTimestampNanoSec());
                statement.bindLong(13, value.getAttachmentsSize());
                if (value.getThumbUrl() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getThumbUrl());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // OR REPLACE means that adding a note whose id is already stored overwrites that
                // row instead of failing. Bookmarking the same note twice therefore leaves one row
                // holding the newest values.
                return "INSERT OR REPLACE INTO `bookmarks` (`id`,`title`,`description`,`username`,`uploadBy`,`profilePic`,`comments`,`likes`,`dislikes`,`views`,`timestampSeconds`,`timestampNanoSec`,`attachmentsSize`,`thumbUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Only the id is bound, because the delete matches on id alone. A note object with stale
        // fields still deletes the stored row as long as its id matches.
        this.__deletionAdapterOfBookmarkedNote = new EntityDeletionOrUpdateAdapter<BookmarkedNote>(database) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, BookmarkedNote value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM `bookmarks` WHERE `id` = ?";
            }
        };
        // Binds the fourteen SET values and then binds the id a second time as parameter 15 for
        // the WHERE clause. The SET id and the WHERE id both come from the same getter, so this
        // update can never move a row to a new id.
        this.__updateAdapterOfBookmarkedNote = new EntityDeletionOrUpdateAdapter<BookmarkedNote>(database) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, BookmarkedNote value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTitle());
                }
                if (value.getDescription() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getDescription());
                }
                if (value.getUsername() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getUsername());
                }
                if (value.getUploadBy() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getUploadBy());
                }
                if (value.getProfilePic() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getProfilePic());
                }
                statement.bindLong(7, value.getComments());
                statement.bindLong(8, value.getLikes());
                statement.bindLong(9, value.getDislikes());
                statement.bindLong(10, value.getViews());
                statement.bindLong(11, value.getTimestampSeconds());
                statement.bindLong(12, value.getTimestampNanoSec());
                statement.bindLong(13, value.getAttachmentsSize());
                if (value.getThumbUrl() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getThumbUrl());
                }
                if (value.getId() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getId());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // OR ABORT rolls back only this statement if a constraint fails. The error reaches
                // the caller after endTransaction runs without being marked successful.
                return "UPDATE OR ABORT `bookmarks` SET `id` = ?,`title` = ?,`description` = ?,`username` = ?,`uploadBy` = ?,`profilePic` = ?,`comments` = ?,`likes` = ?,`dislikes` = ?,`views` = ?,`timestampSeconds` = ?,`timestampNanoSec` = ?,`attachmentsSize` = ?,`thumbUrl` = ? WHERE `id` = ?";
            }
        };
        this.__preparedStmtOfDeleteAllBookmarks = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM bookmarks";
            }
        };
        this.__preparedStmtOfDeleteNoteUsingId = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM bookmarks WHERE id = ?";
            }
        };
    }

    @Override // com.mileria.android.liboapp.data.database.BookmarkedNotesDao
    public Object addNote(final BookmarkedNote bookmarkedNote, Continuation<? super Unit> continuation) {
        // The true argument marks this call as running in a transaction. The explicit begin,
        // setTransactionSuccessful and finally-end block makes the insert all-or-nothing.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                BookmarkedNotesDao_Impl.this.__db.beginTransaction();
                try {
                    BookmarkedNotesDao_Impl.this.__insertionAdapterOfBookmarkedNote.insert(bookmarkedNote);
                    // This must be called before returning. Otherwise endTransaction in the
                    // finally block rolls the insert back.
                    BookmarkedNotesDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    BookmarkedNotesDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.mileria.android.liboapp.data.database.BookmarkedNotesDao
    public Object deleteAllBookmarks(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                // Acquire borrows the shared prepared statement, and the finally block hands it
                // back. The release comes after endTransaction so the statement is not reused
                // while the delete is still open.
                SupportSQLiteStatement acquire = BookmarkedNotesDao_Impl.this.__preparedStmtOfDeleteAllBookmarks.acquire();
                BookmarkedNotesDao_Impl.this.__db.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    BookmarkedNotesDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    BookmarkedNotesDao_Impl.this.__db.endTransaction();
                    BookmarkedNotesDao_Impl.this.__preparedStmtOfDeleteAllBookmarks.release(acquire);
                }
            }
        }, continuation);
    }

    @Override // com.mileria.android.liboapp.data.database.BookmarkedNotesDao
    public Object deleteNote(final BookmarkedNote bookmarkedNote, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                BookmarkedNotesDao_Impl.this.__db.beginTransaction();
                try {
                    BookmarkedNotesDao_Impl.this.__deletionAdapterOfBookmarkedNote.handle(bookmarkedNote);
                    BookmarkedNotesDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    BookmarkedNotesDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.mileria.android.liboapp.data.database.BookmarkedNotesDao
    public Object deleteNoteUsingId(final String str, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                // The statement is bound before the transaction starts. A null id binds SQL NULL,
                // and "id = NULL" matches no row, so nothing is deleted.
                SupportSQLiteStatement acquire = BookmarkedNotesDao_Impl.this.__preparedStmtOfDeleteNoteUsingId.acquire();
                String str2 = str;
                if (str2 == null) {
                    acquire.bindNull(1);
                } else {
                    acquire.bindString(1, str2);
                }
                BookmarkedNotesDao_Impl.this.__db.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    BookmarkedNotesDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    BookmarkedNotesDao_Impl.this.__db.endTransaction();
                    BookmarkedNotesDao_Impl.this.__preparedStmtOfDeleteNoteUsingId.release(acquire);
                }
            }
        }, continuation);
    }

    @Override // com.mileria.android.liboapp.data.database.BookmarkedNotesDao
    public LiveData<Boolean> exists(String str) {
        // The query is built and bound once, when exists is called. The LiveData re-runs it each
        // time bookmarks changes, so a different id needs a new call.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT EXISTS (SELECT 1 FROM bookmarks WHERE id = ?)", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"bookmarks"}, false, new Callable<Boolean>() {
            @Override // java.util.concurrent.Callable
            public Boolean call() {
                // EXISTS always returns one non-null row, so in practice the result is true or
                // false. The null value only remains if the cursor were empty or the column null.
                Boolean bool = null;
                Cursor query = DBUtil.query(BookmarkedNotesDao_Impl.this.__db, acquire, false, null);
                try {
                    if (query.moveToFirst()) {
                        Integer valueOf = query.isNull(0) ? null : Integer.valueOf(query.getInt(0));
                        boolean z = false;
                        if (valueOf != null) {
                            if (valueOf.intValue() != 0) {
                                z = true;
                            }
                            bool = Boolean.valueOf(z);
                        }
                    }
                    return bool;
                }
                finally {
                    query.close();
                }
            }

            // The pooled query is returned only when this Callable is garbage collected. It cannot
            // be released after each run, because the LiveData may run it again.
            @Override // java.lang.Object
            public void finalize() {
                acquire.release();
            }
        });
    }

    @Override // com.mileria.android.liboapp.data.database.BookmarkedNotesDao
    public LiveData<List<BookmarkedNote>> readAllData() {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM bookmarks ORDER BY timestampSeconds DESC", 0);
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"bookmarks"}, false, new Callable<List<BookmarkedNote>>() {
            @Override // java.util.concurrent.Callable
            public List<BookmarkedNote> call() {
                Cursor query = DBUtil.query(BookmarkedNotesDao_Impl.this.__db, acquire, false, null);
                try {
                    // Columns are looked up by name rather than by position, so the mapping does
                    // not depend on the column order that SELECT * produces.
                    int columnIndexOf = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOf2 = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int columnIndexOf3 = CursorUtil.getColumnIndexOrThrow(query, "description");
                    int columnIndexOf4 = CursorUtil.getColumnIndexOrThrow(query, "username");
                    int columnIndexOf5 = CursorUtil.getColumnIndexOrThrow(query, "uploadBy");
                    int columnIndexOf6 = CursorUtil.getColumnIndexOrThrow(query, "profilePic");
                    int columnIndexOf7 = CursorUtil.getColumnIndexOrThrow(query, "comments");
                    int columnIndexOf8 = CursorUtil.getColumnIndexOrThrow(query, "likes");
                    int columnIndexOf9 = CursorUtil.getColumnIndexOrThrow(query, "dislikes");
                    int columnIndexOf10 = CursorUtil.getColumnIndexOrThrow(query, "views");
                    int columnIndexOf11 = CursorUtil.getColumnIndexOrThrow(query, "timestampSeconds");
                    int columnIndexOf12 = CursorUtil.getColumnIndexOrThrow(query, "timestampNanoSec");
                    int columnIndexOf13 = CursorUtil.getColumnIndexOrThrow(query, "attachmentsSize");
                    int columnIndexOf14 = CursorUtil.getColumnIndexOrThrow(query, "thumbUrl");
                    // The capacity is sized from the row count so the list does not grow while
                    // filling. An empty table gives an empty list, not null.
                    ArrayList<BookmarkedNote> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        String id = query.getString(columnIndexOf);
                        String title = query.getString(columnIndexOf2);
                        String description = query.getString(columnIndexOf3);
                        String username = query.getString(columnIndexOf4);
                        String uploadBy = query.getString(columnIndexOf5);
                        String profilePic = query.getString(columnIndexOf6);
                        long comments = query.getLong(columnIndexOf7);
                        long likes = query.getLong(columnIndexOf8);
                        long dislikes = query.getLong(columnIndexOf9);
                        long views = query.getLong(columnIndexOf10);
                        long timestampSeconds = query.getLong(columnIndexOf11);
                        // timestampNanoSec is read with getInt, unlike the other numeric columns,
                        // which are read as long. A stored value outside the int range would not
                        // read back unchanged.
                        int timestampNanoSec = query.getInt(columnIndexOf12);
                        arrayList.add(new BookmarkedNote(id, title, description, username, uploadBy, profilePic, comments, likes, dislikes, views, timestampSeconds, timestampNanoSec, query.getLong(columnIndexOf13), query.getString(columnIndexOf14)));
                    }
                    return arrayList;
                }
                finally {
                    query.close();
                }
            }

            @Override // java.lang.Object
            public void finalize() {
                acquire.release();
            }
        });
    }

    @Override // com.mileria.android.liboapp.data.database.BookmarkedNotesDao
    public Object updateNote(final BookmarkedNote bookmarkedNote, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                BookmarkedNotesDao_Impl.this.__db.beginTransaction();
                try {
                    BookmarkedNotesDao_Impl.this.__updateAdapterOfBookmarkedNote.handle(bookmarkedNote);
                    BookmarkedNotesDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    BookmarkedNotesDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }
}
