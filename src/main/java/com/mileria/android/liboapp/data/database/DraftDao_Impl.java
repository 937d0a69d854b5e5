/*
 * Saves, lists and removes drafts in the drafts table, mapping each Draft to four bound values
 * (dId, title, description, timestamp) and each row back into a Draft. The constructor builds its
 * statements once, and every call on this instance shares them. Insert, delete and delete-all give
 * a Callable to CoroutinesRoom, which runs it inside a transaction and resumes the caller.
 * getAllDrafts does the same without a transaction.
 */
package com.mileria.android.liboapp.data.database;

import android.database.Cursor;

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
 * Room DAO for drafts. Unlike the other writes, updateDraft is blocking and must not be
 * called from inside a suspending transaction.
 */
public final class DraftDao_Impl implements DraftDao {
    /**
     * Every statement and query below runs against this one database.
     */
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<Draft> __deletionAdapterOfDraft;
    private final EntityInsertionAdapter<Draft> __insertionAdapterOfDraft;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllDrafts;
    private final EntityDeletionOrUpdateAdapter<Draft> __updateAdapterOfDraft;

    public DraftDao_Impl(RoomDatabase database) {
        this.__db = database;
        // dId and timestamp are primitive longs and are bound with no null check. Only the two
        // strings can become NULL.
        this.__insertionAdapterOfDraft = new EntityInsertionAdapter<Draft>(database) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, Draft value) {
                statement.bindLong(1, value.getDId());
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
                statement.bindLong(4, value.getTimestamp());
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // nullif(?, 0) turns a dId of 0 into NULL and leaves any other value unchanged;
                // for example, 0 becomes NULL and 5 stays 5. A 0 therefore marks a draft with no
                // id yet, and the table decides the stored key. A non-zero dId that clashes with a
                // stored row replaces it because of OR REPLACE.
                return "INSERT OR REPLACE INTO `drafts` (`dId`,`title`,`description`,`timestamp`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        this.__deletionAdapterOfDraft = new EntityDeletionOrUpdateAdapter<Draft>(database) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, Draft value) {
                // Matches by dId alone. A Draft whose dId is in no stored row deletes nothing.
                statement.bindLong(1, value.getDId());
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM `drafts` WHERE `dId` = ?";
            }
        };
        this.__updateAdapterOfDraft = new EntityDeletionOrUpdateAdapter<Draft>(database) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, Draft value) {
                statement.bindLong(1, value.getDId());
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
                statement.bindLong(4, value.getTimestamp());
                // dId is bound twice. Position 1 rewrites the column and position 5 selects the
                // row, so the key stays the same; for example, a draft with dId 3 updates only row
                // 3.
                statement.bindLong(5, value.getDId());
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE OR ABORT `drafts` SET `dId` = ?,`title` = ?,`description` = ?,`timestamp` = ? WHERE `dId` = ?";
            }
        };
        this.__preparedStmtOfDeleteAllDrafts = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM drafts";
            }
        };
    }

    @Override // com.mileria.android.liboapp.data.database.DraftDao
    public Object deleteAllDrafts(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                // Acquired before the transaction and released in finally after it ends, so the
                // shared statement is returned even when the delete throws.
                SupportSQLiteStatement statement = DraftDao_Impl.this.__preparedStmtOfDeleteAllDrafts.acquire();
                DraftDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    DraftDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    DraftDao_Impl.this.__db.endTransaction();
                    DraftDao_Impl.this.__preparedStmtOfDeleteAllDrafts.release(statement);
                }
            }
        }, continuation);
    }

    @Override // com.mileria.android.liboapp.data.database.DraftDao
    public Object deleteDraft(final Draft draft, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                DraftDao_Impl.this.__db.beginTransaction();
                try {
                    // If handle throws, success is never marked, and endTransaction rolls the
                    // delete back.
                    DraftDao_Impl.this.__deletionAdapterOfDraft.handle(draft);
                    DraftDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    DraftDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.mileria.android.liboapp.data.database.DraftDao
    public Object getAllDrafts(Continuation<? super List<Draft>> continuation) {
        // This query runs exactly once, so it is released in the Callable's finally block rather
        // than held. With no ORDER BY, rows come back in whatever order SQLite returns them.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM drafts", 0);
        // false runs the read outside a transaction, unlike the writes in this class.
        return CoroutinesRoom.execute(this.__db, false, new Callable<List<Draft>>() {
            @Override // java.util.concurrent.Callable
            public List<Draft> call() {
                Cursor cursor = DBUtil.query(DraftDao_Impl.this.__db, query, false, null);
                try {
                    int columnIndexOfDId = CursorUtil.getColumnIndexOrThrow(cursor, "dId");
                    int columnIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int columnIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int columnIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    // An empty table gives an empty list, not null.
                    ArrayList<Draft> drafts = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long dId = cursor.getLong(columnIndexOfDId);
                        String title = cursor.getString(columnIndexOfTitle);
                        String description = cursor.getString(columnIndexOfDescription);
                        long timestamp = cursor.getLong(columnIndexOfTimestamp);
                        drafts.add(new Draft(dId, title, description, timestamp));
                    }
                    return drafts;
                }
                finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override // com.mileria.android.liboapp.data.database.DraftDao
    public Object insertDraft(final Draft draft, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                DraftDao_Impl.this.__db.beginTransaction();
                try {
                    // The insert commits only if setTransactionSuccessful runs before
                    // endTransaction. An exception skips it and rolls the insert back.
                    DraftDao_Impl.this.__insertionAdapterOfDraft.insert(draft);
                    DraftDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    DraftDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.mileria.android.liboapp.data.database.DraftDao
    public void updateDraft(Draft draft) {
        // Enforces the class comment's rule by throwing before any transaction is opened. After
        // that check, the update runs synchronously on the caller's thread, and an exception from
        // handle propagates only after endTransaction has rolled back.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfDraft.handle(draft);
            this.__db.setTransactionSuccessful();
        }
        finally {
            this.__db.endTransaction();
        }
    }
}
