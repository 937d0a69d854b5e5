package com.mileria.android.liboapp.data.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for recent_pins. The inserts run inside their own transaction on the database's
 * coroutine executor; getRecentPins returns LiveData that re-runs whenever the table changes.
 */
public final class RecentPinsDao_Impl implements RecentPinsDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<RecentPin> __insertionAdapterOfRecentPin;

    public RecentPinsDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfRecentPin = new EntityInsertionAdapter<RecentPin>(database) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, RecentPin value) {
                statement.bindString(1, value.getText());
                statement.bindLong(2, value.getTimeSeconds());
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "INSERT OR REPLACE INTO `recent_pins` (`text`,`timeSeconds`) VALUES (?,?)";
            }
        };
    }

    @Override // com.mileria.android.liboapp.data.database.RecentPinsDao
    public LiveData<List<String>> getRecentPins(int limit) {
        // The limit is bound once, so this LiveData always returns at most that many texts;
        // another limit needs another call. For example, limit 5 gives the five newest pins.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT text FROM recent_pins ORDER BY timeSeconds DESC LIMIT ?", 1);
        query.bindLong(1, limit);
        // The callable re-runs whenever recent_pins changes, so the query cannot be released after
        // one run.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"recent_pins"}, false, new Callable<List<String>>() {
            @Override // java.util.concurrent.Callable
            public List<String> call() {
                Cursor cursor = DBUtil.query(RecentPinsDao_Impl.this.__db, query, false, null);
                try {
                    // The capacity is sized from the row count so the list never grows while
                    // filling.
                    ArrayList<String> pins = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A null text becomes a null element instead of throwing.
                        pins.add(cursor.isNull(0) ? null : cursor.getString(0));
                    }
                    return pins;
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

    @Override // com.mileria.android.liboapp.data.database.RecentPinsDao
    public Object insertPin(final RecentPin recentPin, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                RecentPinsDao_Impl.this.__db.beginTransaction();
                try {
                    // On a key conflict the old row is replaced instead of failing.
                    RecentPinsDao_Impl.this.__insertionAdapterOfRecentPin.insert(recentPin);
                    RecentPinsDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    RecentPinsDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.mileria.android.liboapp.data.database.RecentPinsDao
    public Object insertAllPins(final List<RecentPin> pins, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                RecentPinsDao_Impl.this.__db.beginTransaction();
                try {
                    // The whole list commits or rolls back together; an empty list commits
                    // nothing.
                    RecentPinsDao_Impl.this.__insertionAdapterOfRecentPin.insert(pins);
                    RecentPinsDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    RecentPinsDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }
}
