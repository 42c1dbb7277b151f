/*
 * Implements the Room DAO that stores notification settings in the notification table. Inserts use
 * one insertion adapter, which binds six columns per entity inside a write transaction. Reads run
 * SELECT * and map each row back into a NotificationEntity. Both methods pass their work to
 * CoroutinesRoom.execute, and suspending callers receive the result through the Continuation.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class NotificationsDao_Impl implements NotificationsDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<NotificationEntity> __insertionAdapterOfNotificationEntity;

  public NotificationsDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // With INSERT OR REPLACE, a row that breaks a key or unique constraint replaces the existing
    // row instead of making the insert fail.
    this.__insertionAdapterOfNotificationEntity = new EntityInsertionAdapter<NotificationEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `notification` (`alertId`,`serviceId`,`alertType`,`isPushEnabled`,`isInboxMessageEnabled`,`isEmailEnabled`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationEntity value) {
        stmt.bindLong(1, value.getAlertId());
        stmt.bindLong(2, value.getServiceId());
        stmt.bindLong(3, value.getAlertType());
        final int _tmp;
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false. For
        // example, push on, inbox off and email on binds 1, 0 and 1 to positions 4, 5 and 6.
        _tmp = value.isPushEnabled() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isInboxMessageEnabled() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isEmailEnabled() ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
      }
    };
  }

  @Override
  public Object insertNotificationSettings(
      final List<NotificationEntity> notificationEntityList,
      Continuation<? super List<Long>> $completion) {
    // The true argument tells CoroutinesRoom that this work runs in a transaction, so it is
    // dispatched as write work.
    return CoroutinesRoom.execute(db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // The whole batch runs in one transaction. If any insert throws, setTransactionSuccessful
        // is skipped and endTransaction rolls back every row from this call.
        db.beginTransaction();
        try {
          // The list holds one row id per entity, in input order. An empty input list gives an
          // empty id list.
          List<Long> _result = __insertionAdapterOfNotificationEntity.insertAndReturnIdsList(notificationEntityList);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getNotificationSettings(
      Continuation<? super List<NotificationEntity>> $completion) {
    final String _sql = "SELECT * FROM notification";
    // The query has zero bind arguments. The statement comes from Room's pool and must be
    // released, which the finally block does after reading.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(db, false, new Callable<List<NotificationEntity>>() {
      @Override
      public List<NotificationEntity> call() throws Exception {
        // The false argument reads from the cursor directly without copying it first. The null
        // argument means no cancellation signal is attached.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column indexes are looked up by name once, before the loop. If a column is missing,
          // this throws IllegalArgumentException instead of reading the wrong column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "alertId");
          final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
          final int _cursorIndexOfAlertType = CursorUtil.getColumnIndexOrThrow(_cursor, "alertType");
          final int _cursorIndexOfPushNotificationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isPushEnabled");
          final int _cursorIndexOfInboxMessageEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isInboxMessageEnabled");
          final int _cursorIndexOfEmailEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmailEnabled");
          // The list is sized to the row count in advance. An empty table returns an empty list,
          // not null.
          final List<NotificationEntity> _result = new ArrayList<NotificationEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NotificationEntity _item;
            final int _tmpAlertId;
            // The alertId column fills the entity's alert id, matching the insert binding of
            // getAlertId.
            _tmpAlertId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpServiceId;
            _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
            final int _tmpAlertType;
            _tmpAlertType = _cursor.getInt(_cursorIndexOfAlertType);
            final boolean _tmpIsPushEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPushNotificationEnabled);
            // Any nonzero stored value reads as true, so the 1 and 0 written by the adapter come
            // back as the original flags.
            _tmpIsPushEnabled = _tmp != 0;
            final boolean _tmpIsInboxMessageEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfInboxMessageEnabled);
            _tmpIsInboxMessageEnabled = _tmp_1 != 0;
            final boolean _tmpIsEmailEnabled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfEmailEnabled);
            _tmpIsEmailEnabled = _tmp_2 != 0;
            _item = new NotificationEntity(_tmpAlertId,_tmpServiceId,_tmpAlertType,_tmpIsPushEnabled,_tmpIsInboxMessageEnabled,_tmpIsEmailEnabled);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the statement returned to the pool even when mapping a row
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
