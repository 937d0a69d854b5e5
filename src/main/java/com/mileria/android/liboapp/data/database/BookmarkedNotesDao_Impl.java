/*
 * Stores, removes and reads bookmarked notes in the bookmarks table by turning each BookmarkedNote
 * into bound SQL parameters and each result row back into a BookmarkedNote. The constructor builds
 * every statement once against the single RoomDatabase, and all later calls on this instance reuse
 * them. The suspending write methods each give a Callable to CoroutinesRoom, which runs it and
 * resumes the caller. exists and readAllData give theirs to the invalidation tracker instead, and
 * their bound query objects stay alive for as long as that Callable does.
 */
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
    /**
     * Every adapter, shared statement and query below compiles and runs against this one database,
     * so all of them see the same connection and transactions.
     */
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<BookmarkedNote> __deletionAdapterOfBookmarkedNote;
    private final EntityInsertionAdapter<BookmarkedNote> __insertionAdapterOfBookmarkedNote;
    /**
     * Holds SQL with nothing to bind. Each use acquires it, executes it and releases it in a
     * finally block, so one compiled statement serves every call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllBookmarks;
    /**
     * Shared like the statement above, but rebound with a fresh id on each call before it runs.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteNoteUsingId;
    private final EntityDeletionOrUpdateAdapter<BookmarkedNote> __updateAdapterOfBookmarkedNote;

    public BookmarkedNotesDao_Impl(RoomDatabase database) {
        this.__db = database;
        // Binds a note's fields to the 14 placeholders in the same order as the column list in
        // createQuery. Moving a column in one place and not the other would store values in the
        // wrong columns. Null strings are bound as SQL NULL because bindString rejects null.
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
                // These getters return primitives, so they are bound directly with no null branch;
                // seconds and nanoseconds of the timestamp go to separate columns.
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
                // With OR REPLACE, a row that clashes with a stored row on a unique or primary key
                // makes SQLite delete the old row first, so the insert overwrites instead of
                // failing.
                return "INSERT OR REPLACE INTO `bookmarks` (`id`,`title`,`description`,`username`,`uploadBy`,`profilePic`,`comments`,`likes`,`dislikes`,`views`,`timestampSeconds`,`timestampNanoSec`,`attachmentsSize`,`thumbUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Deleting needs only the id. A note whose id is null binds NULL, and since NULL = NULL is
        // not true in SQL, such a delete removes no rows.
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
        // Binds 15 values: the 14 new column values, then the id again for the WHERE clause. For
        // example, a note with id "n1" rewrites only the row whose id is "n1".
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
                // Position 15 selects the row. If no stored row has this id, the UPDATE changes
                // nothing and raises no error.
                if (value.getId() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getId());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // OR ABORT makes a constraint violation fail this statement and undo its changes.
                // The exception then skips setTransactionSuccessful in updateNote, so the whole
                // transaction is rolled back.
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

    /**
     * Returns the suspend-function result: Unit once done, or the coroutine-suspended marker while
     * the work is still running.
     */
    @Override // com.mileria.android.liboapp.data.database.BookmarkedNotesDao
    public Object addNote(final BookmarkedNote bookmarkedNote, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                BookmarkedNotesDao_Impl.this.__db.beginTransaction();
                try {
                    // If insert throws, setTransactionSuccessful is never reached, and
                    // endTransaction in the finally block rolls the insert back. Marking success
                    // before the insert would commit a partial write.
                    BookmarkedNotesDao_Impl.this.__insertionAdapterOfBookmarkedNote.insert(bookmarkedNote);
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
                // Acquired before the transaction starts and released after it ends, both inside
                // this one Callable. The finally block hands the statement back for reuse even
                // when the delete throws.
                SupportSQLiteStatement statement = BookmarkedNotesDao_Impl.this.__preparedStmtOfDeleteAllBookmarks.acquire();
                BookmarkedNotesDao_Impl.this.__db.beginTransaction();
                try {
                    // Removes every bookmark in a single statement. On an empty table it simply
                    // affects zero rows.
                    statement.executeUpdateDelete();
                    BookmarkedNotesDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    BookmarkedNotesDao_Impl.this.__db.endTransaction();
                    BookmarkedNotesDao_Impl.this.__preparedStmtOfDeleteAllBookmarks.release(statement);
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
                    // handle binds only the note's id into the DELETE, so the passed object's
                    // other fields need not match the stored row.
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
    public Object deleteNoteUsingId(final String id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                SupportSQLiteStatement statement = BookmarkedNotesDao_Impl.this.__preparedStmtOfDeleteNoteUsingId.acquire();
                // The id is bound before the transaction opens. A null id binds NULL, which
                // matches no row, so the call then deletes nothing.
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }
                BookmarkedNotesDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    BookmarkedNotesDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    BookmarkedNotesDao_Impl.this.__db.endTransaction();
                    BookmarkedNotesDao_Impl.this.__preparedStmtOfDeleteNoteUsingId.release(statement);
                }
            }
        }, continuation);
    }

    @Override // com.mileria.android.liboapp.data.database.BookmarkedNotesDao
    public LiveData<Boolean> exists(String id) {
        // The query is built and bound once, when exists is called. The LiveData re-runs it each
        // time bookmarks changes, so a different id needs a new call.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT EXISTS (SELECT 1 FROM bookmarks WHERE id = ?)", 1);
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        // The tables array names what the tracker watches for changes. false means each run of the
        // Callable is not wrapped in a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"bookmarks"}, false, new Callable<Boolean>() {
            @Override // java.util.concurrent.Callable
            public Boolean call() {
                // Stays null if the cursor has no row or the column is NULL. Otherwise EXISTS
                // yields 0 or 1, which maps to false or true.
                Boolean result = null;
                Cursor cursor = DBUtil.query(BookmarkedNotesDao_Impl.this.__db, query, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        Integer value = cursor.isNull(0) ? null : Integer.valueOf(cursor.getInt(0));
                        boolean exists = false;
                        if (value != null) {
                            if (value.intValue() != 0) {
                                exists = true;
                            }
                            result = Boolean.valueOf(exists);
                        }
                    }
                    return result;
                }
                finally {
                    cursor.close();
                }
            }

            // The query is released only when this Callable is finalized, not after each run,
            // because the LiveData may run it many times. Releasing it after one run would return
            // a query to the shared pool while it is still in use.
            @Override // java.lang.Object
            public void finalize() {
                query.release();
            }
        });
    }

    @Override // com.mileria.android.liboapp.data.database.BookmarkedNotesDao
    public LiveData<List<BookmarkedNote>> readAllData() {
        // Newest first by seconds. Rows with equal timestampSeconds come back in no defined order,
        // since timestampNanoSec is not part of the ORDER BY.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM bookmarks ORDER BY timestampSeconds DESC", 0);
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"bookmarks"}, false, new Callable<List<BookmarkedNote>>() {
            @Override // java.util.concurrent.Callable
            public List<BookmarkedNote> call() {
                Cursor cursor = DBUtil.query(BookmarkedNotesDao_Impl.this.__db, query, false, null);
                try {
                    // Column positions are looked up by name on each run, so the result does not
                    // depend on the table's column order. A missing column throws rather than
                    // reading the wrong one.
                    int columnIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int columnIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int columnIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int columnIndexOfUsername = CursorUtil.getColumnIndexOrThrow(cursor, "username");
                    int columnIndexOfUploadBy = CursorUtil.getColumnIndexOrThrow(cursor, "uploadBy");
                    int columnIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(cursor, "profilePic");
                    int columnIndexOfComments = CursorUtil.getColumnIndexOrThrow(cursor, "comments");
                    int columnIndexOfLikes = CursorUtil.getColumnIndexOrThrow(cursor, "likes");
                    int columnIndexOfDislikes = CursorUtil.getColumnIndexOrThrow(cursor, "dislikes");
                    int columnIndexOfViews = CursorUtil.getColumnIndexOrThrow(cursor, "views");
                    int columnIndexOfTimestampSeconds = CursorUtil.getColumnIndexOrThrow(cursor, "timestampSeconds");
                    int columnIndexOfTimestampNanoSec = CursorUtil.getColumnIndexOrThrow(cursor, "timestampNanoSec");
                    int columnIndexOfAttachmentsSize = CursorUtil.getColumnIndexOrThrow(cursor, "attachmentsSize");
                    int columnIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumbUrl");
                    // Sized to the row count up front. An empty table yields an empty list, not
                    // null.
                    ArrayList<BookmarkedNote> bookmarkedNotes = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(columnIndexOfId);
                        String title = cursor.getString(columnIndexOfTitle);
                        String description = cursor.getString(columnIndexOfDescription);
                        String username = cursor.getString(columnIndexOfUsername);
                        String uploadBy = cursor.getString(columnIndexOfUploadBy);
                        String profilePic = cursor.getString(columnIndexOfProfilePic);
                        long comments = cursor.getLong(columnIndexOfComments);
                        long likes = cursor.getLong(columnIndexOfLikes);
                        long dislikes = cursor.getLong(columnIndexOfDislikes);
                        long views = cursor.getLong(columnIndexOfViews);
                        long timestampSeconds = cursor.getLong(columnIndexOfTimestampSeconds);
                        int timestampNanoSec = cursor.getInt(columnIndexOfTimestampNanoSec);
                        // Values go to the constructor in the same order the insert binds them.
                        // Reordering the constructor's parameters would require changing this call
                        // to match.
                        bookmarkedNotes.add(new BookmarkedNote(id, title, description, username, uploadBy, profilePic, comments, likes, dislikes, views, timestampSeconds, timestampNanoSec, cursor.getLong(columnIndexOfAttachmentsSize), cursor.getString(columnIndexOfThumbUrl)));
                    }
                    return bookmarkedNotes;
                }
                finally {
                    cursor.close();
                }
            }

            @Override // java.lang.Object
            public void finalize() {
                query.release();
            }
        });
    }

    @Override // com.mileria.android.liboapp.data.database.BookmarkedNotesDao
    public Object updateNote(final BookmarkedNote bookmarkedNote, Continuation<? super Unit> continuation) {
        // A note whose id matches no stored row leaves the table unchanged, and the call still
        // completes with Unit.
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
