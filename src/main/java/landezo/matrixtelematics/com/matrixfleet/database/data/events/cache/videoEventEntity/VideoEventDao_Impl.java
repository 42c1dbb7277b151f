/*
 * Saves and loads video event rows in the mxf_video_events table of a Room database. One insertion
 * adapter is built in the constructor and shared by both insert methods; it turns a
 * VideoEventEntity into the seven bound parameters of an INSERT OR REPLACE. Inserts run as suspend
 * calls inside a transaction, while getVideoEvents runs a plain query and maps each cursor row
 * back into a new entity.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.videoEventEntity;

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

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class VideoEventDao_Impl implements VideoEventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VideoEventEntity> __insertionAdapterOfVideoEventEntity;

  public VideoEventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoEventEntity = new EntityInsertionAdapter<VideoEventEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes on a primary or unique key overwrite the old one
        // instead of failing, so saving the same event twice keeps one row with the newer values.
        return "INSERT OR REPLACE INTO `mxf_video_events` (`video_id`,`alert_type`,`alert_time`,`primary_file_url`,`secondary_file_url`,`has_local_file`,`local_file_name`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoEventEntity value) {
        // Placeholders are 1-based and follow the column order in the query above; a null value is
        // bound as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getAlertType());
        if (value.getAlertTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAlertTime());
        }
        if (value.getPrimaryFileUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPrimaryFileUrl());
        }
        if (value.getSecondaryFileUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSecondaryFileUrl());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        _tmp = value.getHasLocalFile() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getLocalFileName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocalFileName());
        }
      }
    };
  }

  @Override
  public Object insertVideoEvents(final List<VideoEventEntity> videoLinks,
      Continuation<? super Unit> continuation) {
    // The callable opens its own transaction so the whole list commits together or not at all.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfVideoEventEntity.insert(videoLinks);
          // Reached only if every insert succeeded; if insert throws, endTransaction runs without
          // this mark and the batch rolls back. An empty list commits with nothing written.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertVideoEvent(final VideoEventEntity videoLink,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfVideoEventEntity.insert(videoLink);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getVideoEvents(Continuation<? super List<VideoEventEntity>> continuation) {
    final String _sql = "select * from mxf_video_events";
    // Taken from Room's query pool with no bind arguments and released in the finally below, so
    // each call acquires its own statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<VideoEventEntity>>() {
      @Override
      public List<VideoEventEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once before the loop; a missing column throws
          // instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
          final int _cursorIndexOfAlertType = CursorUtil.getColumnIndexOrThrow(_cursor, "alert_type");
          final int _cursorIndexOfAlertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alert_time");
          final int _cursorIndexOfPrimaryFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_file_url");
          final int _cursorIndexOfSecondaryFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_file_url");
          final int _cursorIndexOfHasLocalFile = CursorUtil.getColumnIndexOrThrow(_cursor, "has_local_file");
          final int _cursorIndexOfLocalFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_name");
          // Sized to the row count; an empty table gives an empty list, not null.
          final List<VideoEventEntity> _result = new ArrayList<VideoEventEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VideoEventEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final int _tmpAlertType;
            _tmpAlertType = _cursor.getInt(_cursorIndexOfAlertType);
            final String _tmpAlertTime;
            _tmpAlertTime = _cursor.getString(_cursorIndexOfAlertTime);
            final String _tmpPrimaryFileUrl;
            _tmpPrimaryFileUrl = _cursor.getString(_cursorIndexOfPrimaryFileUrl);
            final String _tmpSecondaryFileUrl;
            _tmpSecondaryFileUrl = _cursor.getString(_cursorIndexOfSecondaryFileUrl);
            final boolean _tmpHasLocalFile;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasLocalFile);
            // Any non-zero value decodes to true, e.g. 1 is true and 0 is false.
            _tmpHasLocalFile = _tmp != 0;
            final String _tmpLocalFileName;
            _tmpLocalFileName = _cursor.getString(_cursorIndexOfLocalFileName);
            _item = new VideoEventEntity(_tmpId,_tmpAlertType,_tmpAlertTime,_tmpPrimaryFileUrl,_tmpSecondaryFileUrl,_tmpHasLocalFile,_tmpLocalFileName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs even if a lookup or constructor call throws, so the cursor and pooled statement
          // are always freed.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
