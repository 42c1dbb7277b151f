/*
 * Stores and reads one token-session row in the Room table session. Writes go through one INSERT
 * OR REPLACE adapter, either suspending via CoroutinesRoom or blocking on the caller's thread, and
 * each runs in its own transaction. Deletion empties the table through a reusable shared
 * statement. Reads fetch only the row with id 1, either once as a suspending call or as a Flow
 * that queries again whenever the session table is invalidated. Both read paths map columns to a
 * SessionEntity the same way and yield null when no such row exists.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.oauth.cache;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionDao_Impl implements SessionDao {
  // Database shared by every operation; all transactions and queries here run against it.
  private final RoomDatabase db;

  // Built once in the constructor and reused by both insert methods, so both write with the same
  // SQL and binding.
  private final EntityInsertionAdapter<SessionEntity> insertionAdapterOfSessionEntity;

  // Reusable compiled DELETE; every acquire must be paired with a release so the next caller can
  // take the same statement.
  private final SharedSQLiteStatement preparedStmtOfDelete;

  // Only builds the adapter and the shared statement; createQuery is asked for later, when a
  // statement is first acquired.
  public SessionDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfSessionEntity = new EntityInsertionAdapter<SessionEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a write with an existing id overwrite that row instead of failing, so
        // saving id 1 twice leaves one row holding the second values.
        return "INSERT OR REPLACE INTO `session` (`id`,`access_token`,`token_type`,`expires_in_seconds`,`refresh_token`,`client_id`,`user_name`,`issued_date_time`,`expires_date_time`,`expiry_date_time`,`isValid`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionEntity value) {
        // Bind positions 1 to 11 must follow the column order in the INSERT text; reordering
        // either side silently swaps stored values.
        stmt.bindLong(1, value.getId());
        // Nullable text fields are bound as SQL NULL explicitly, because bindString rejects a null
        // value.
        if (value.getAccessToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccessToken());
        }
        if (value.getTokenType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTokenType());
        }
        if (value.getExpiresInSeconds() == null) {
          stmt.bindNull(4);
        } else {
          // The expires-in value is stored as text, matching the getString used when it is read
          // back.
          stmt.bindString(4, value.getExpiresInSeconds());
        }
        if (value.getRefreshToken() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRefreshToken());
        }
        if (value.getClientID() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getClientID());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserName());
        }
        stmt.bindLong(8, value.getIssuedDate());
        stmt.bindLong(9, value.getExpiresDate());
        stmt.bindLong(10, value.getExpiryDateTime());
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        stmt.bindLong(11, value.isValid() ? 1 : 0);
      }
    };
    this.preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row, not only id 1, so both read methods then yield null.
        final String _query = "DELETE FROM session";
        return _query;
      }
    };
  }

  @Override
  public Object addAccessToken(final SessionEntity sessionEntity,
      Continuation<? super Long> continuation) {
    // The true flag runs the callable in a transaction context on Room's executor, and Kotlin
    // callers see this method as a suspending function that returns the row id.
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // If the insert throws, endTransaction runs without the success mark and the write is
        // rolled back.
        db.beginTransaction();
        try {
          // Returns the SQLite rowid of the written row, or -1 if the insert did not take place.
          long _result = insertionAdapterOfSessionEntity.insertAndReturnId(sessionEntity);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void addAccessTokenTmp(final SessionEntity session) {
    // Blocking variant that runs on the caller's thread; it fails fast when called inside a
    // suspending Room transaction, where a blocking transaction could deadlock.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Unlike addAccessToken, the new rowid is discarded.
      insertionAdapterOfSessionEntity.insert(session);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public Object delete(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before the transaction and released in finally after it ends, so the shared
        // statement is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = preparedStmtOfDelete.acquire();
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          preparedStmtOfDelete.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getAccessToken(Continuation<? super SessionEntity> continuation) {
    // Only the row with id 1 is read; a session saved under any other id is never returned here or
    // by subscribeOnSession.
    final String _sql = "SELECT * FROM session WHERE id = 1 LIMIT 1";
    // The query has no placeholders, so it takes zero bind arguments; this pooled query object is
    // released in the finally block once the single read ends.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false: a plain read that needs no transaction.
    return CoroutinesRoom.execute(db, false, new Callable<SessionEntity>() {
      @Override
      public SessionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are resolved by name once, before reading, and a missing column
          // throws rather than reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "access_token");
          final int _cursorIndexOfTokenType = CursorUtil.getColumnIndexOrThrow(_cursor, "token_type");
          final int _cursorIndexOfExpiresInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "expires_in_seconds");
          final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_token");
          final int _cursorIndexOfClientID = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfIssuedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "issued_date_time");
          final int _cursorIndexOfExpiresDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expires_date_time");
          final int _cursorIndexOfExpiryDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date_time");
          final SessionEntity _result;
          // moveToFirst is false on an empty result, which gives null; LIMIT 1 means at most one
          // row is mapped.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpAccessToken;
            _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
            final String _tmpTokenType;
            _tmpTokenType = _cursor.getString(_cursorIndexOfTokenType);
            final String _tmpExpiresInSeconds;
            _tmpExpiresInSeconds = _cursor.getString(_cursorIndexOfExpiresInSeconds);
            final String _tmpRefreshToken;
            _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
            final String _tmpClientID;
            _tmpClientID = _cursor.getString(_cursorIndexOfClientID);
            final String _tmpUserName;
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            final long _tmpIssuedDate;
            _tmpIssuedDate = _cursor.getLong(_cursorIndexOfIssuedDate);
            final long _tmpExpiresDate;
            _tmpExpiresDate = _cursor.getLong(_cursorIndexOfExpiresDate);
            final long _tmpExpiryDateTime;
            _tmpExpiryDateTime = _cursor.getLong(_cursorIndexOfExpiryDateTime);
            _result = new SessionEntity(_tmpId,_tmpAccessToken,_tmpTokenType,_tmpExpiresInSeconds,_tmpRefreshToken,_tmpClientID,_tmpUserName,_tmpIssuedDate,_tmpExpiresDate,_tmpExpiryDateTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Both are freed in finally, so the cursor is closed and the query object released even
          // if mapping threw.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Emits session 1 again whenever the session table changes, and emits null while
  // the table is empty.
  @Override
  public Flow<SessionEntity> subscribeOnSession() {
    final String _sql = "SELECT * FROM session WHERE id = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Naming the session table registers an observer, so each write or delete on it runs call
    // again and emits the fresh result.
    return CoroutinesRoom.createFlow(db, false, new String[]{"session"}, new Callable<SessionEntity>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public SessionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "access_token");
          final int _cursorIndexOfTokenType = CursorUtil.getColumnIndexOrThrow(_cursor, "token_type");
          final int _cursorIndexOfExpiresInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "expires_in_seconds");
          final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_token");
          final int _cursorIndexOfClientID = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfIssuedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "issued_date_time");
          final int _cursorIndexOfExpiresDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expires_date_time");
          final int _cursorIndexOfExpiryDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date_time");
          final SessionEntity _result;
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpAccessToken;
            _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
            final String _tmpTokenType;
            _tmpTokenType = _cursor.getString(_cursorIndexOfTokenType);
            final String _tmpExpiresInSeconds;
            _tmpExpiresInSeconds = _cursor.getString(_cursorIndexOfExpiresInSeconds);
            final String _tmpRefreshToken;
            _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
            final String _tmpClientID;
            _tmpClientID = _cursor.getString(_cursorIndexOfClientID);
            final String _tmpUserName;
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            final long _tmpIssuedDate;
            _tmpIssuedDate = _cursor.getLong(_cursorIndexOfIssuedDate);
            final long _tmpExpiresDate;
            _tmpExpiresDate = _cursor.getLong(_cursorIndexOfExpiresDate);
            final long _tmpExpiryDateTime;
            _tmpExpiryDateTime = _cursor.getLong(_cursorIndexOfExpiryDateTime);
            _result = new SessionEntity(_tmpId,_tmpAccessToken,_tmpTokenType,_tmpExpiresInSeconds,_tmpRefreshToken,_tmpClientID,_tmpUserName,_tmpIssuedDate,_tmpExpiresDate,_tmpExpiryDateTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the query object stays for the next
          // emission.
          _cursor.close();
        }
      }
    });
  }
}
