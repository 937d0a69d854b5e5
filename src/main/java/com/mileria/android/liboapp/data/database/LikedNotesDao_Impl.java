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
 * Room DAO for liked_notes. Every write runs inside its own transaction on the database's
 * coroutine executor; getNote is a one-shot read.
 */
public final class LikedNotesDao_Impl implements LikedNotesDao {
    /**
     * Reads and writes both go through this database; the adapters below cache their compiled
     * statements on it.
     */
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<LikedNote> __deletionAdapterOfLikedNote;
    private final EntityInsertionAdapter<LikedNote> __insertionAdapterOfLikedNote;
    private final EntityDeletionOrUpdateAdapter<LikedNote> __updateAdapterOfLikedNote;

    public LikedNotesDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfLikedNote = new EntityInsertionAdapter<LikedNote>(database) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, LikedNote value) {
                statement.bindString(1, value.getNoteDocumentID());
                // Booleans are stored as 1 or 0, and getNote reads any non-zero value back as
                // true.
                statement.bindLong(2, value.isLiked() ? 1L : 0L);
                statement.bindLong(3, value.isDisliked() ? 1L : 0L);
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // On a key conflict the old row is replaced instead of the insert failing, so
                // adding an existing note overwrites its flags.
                return "INSERT OR REPLACE INTO `liked_notes` (`noteDocumentID`,`isLiked`,`isDisliked`) VALUES (?,?,?)";
            }
        };
        this.__deletionAdapterOfLikedNote = new EntityDeletionOrUpdateAdapter<LikedNote>(database) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, LikedNote value) {
                statement.bindString(1, value.getNoteDocumentID());
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Only the id is bound, so the other fields of the passed note do not affect which
                // row is deleted.
                return "DELETE FROM `liked_notes` WHERE `noteDocumentID` = ?";
            }
        };
        this.__updateAdapterOfLikedNote = new EntityDeletionOrUpdateAdapter<LikedNote>(database) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, LikedNote value) {
                // Placeholder 1 rewrites the id column and placeholder 4 selects the row, so both
                // take the same id and the id stays unchanged.
                statement.bindString(1, value.getNoteDocumentID());
                statement.bindLong(2, value.isLiked() ? 1L : 0L);
                statement.bindLong(3, value.isDisliked() ? 1L : 0L);
                statement.bindString(4, value.getNoteDocumentID());
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // If no row has this id, nothing changes and no error is raised; a constraint
                // violation aborts just this statement.
                return "UPDATE OR ABORT `liked_notes` SET `noteDocumentID` = ?,`isLiked` = ?,`isDisliked` = ? WHERE `noteDocumentID` = ?";
            }
        };
    }

    @Override // com.mileria.android.liboapp.data.database.LikedNotesDao
    public Object addNote(final LikedNote likedNote, Continuation<? super Unit> continuation) {
        // true runs the write on Room's transaction executor instead of the query executor.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                LikedNotesDao_Impl.this.__db.beginTransaction();
                try {
                    LikedNotesDao_Impl.this.__insertionAdapterOfLikedNote.insert(likedNote);
                    // If insert throws, this is skipped and endTransaction rolls the write back.
                    LikedNotesDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    LikedNotesDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.mileria.android.liboapp.data.database.LikedNotesDao
    public Object getNote(String noteDocumentID, Continuation<? super LikedNote> continuation) {
        // The query is acquired from Room's shared pool, so the finally block below must release
        // it exactly once.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM liked_notes WHERE noteDocumentID = ?", 1);
        query.bindString(1, noteDocumentID);
        return CoroutinesRoom.execute(this.__db, false, new Callable<LikedNote>() {
            @Override // java.util.concurrent.Callable
            public LikedNote call() {
                Cursor cursor = DBUtil.query(LikedNotesDao_Impl.this.__db, query, false, null);
                try {
                    // These throw if the table lacks a column, rather than reading from a wrong
                    // index.
                    int columnIndexOfNoteDocumentID = CursorUtil.getColumnIndexOrThrow(cursor, "noteDocumentID");
                    int columnIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(cursor, "isLiked");
                    int columnIndexOfIsDisliked = CursorUtil.getColumnIndexOrThrow(cursor, "isDisliked");
                    // Only the first row is used; an unknown id gives null rather than an
                    // exception.
                    if (cursor.moveToFirst()) {
                        return new LikedNote(cursor.getString(columnIndexOfNoteDocumentID), cursor.getInt(columnIndexOfIsLiked) != 0, cursor.getInt(columnIndexOfIsDisliked) != 0);
                    }
                    return null;
                }
                finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override // com.mileria.android.liboapp.data.database.LikedNotesDao
    public Object updateNote(final LikedNote likedNote, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                LikedNotesDao_Impl.this.__db.beginTransaction();
                try {
                    LikedNotesDao_Impl.this.__updateAdapterOfLikedNote.handle(likedNote);
                    LikedNotesDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    LikedNotesDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.mileria.android.liboapp.data.database.LikedNotesDao
    public Object deleteNote(final LikedNote likedNote, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                LikedNotesDao_Impl.this.__db.beginTransaction();
                try {
                    LikedNotesDao_Impl.this.__deletionAdapterOfLikedNote.handle(likedNote);
                    LikedNotesDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    LikedNotesDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }
}
