/*
 * Stores and reads video_link rows for VideoLinkDao through Room, with each operation returning
 * its result through a coroutine Continuation. A single insertion adapter, built in the
 * constructor, holds the upsert SQL and binds a VideoLinkEntity's eight fields to its
 * placeholders. Both insert methods run that adapter inside a write transaction. getVideoLinks
 * maps every row of a query, sorted by startTime descending, back into entities. All work runs
 * through CoroutinesRoom.execute on the shared RoomDatabase.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.cache;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoLinkDao_Impl implements VideoLinkDao {
  private final RoomDatabase db;

  // One adapter is reused by both insert methods; createQuery supplies the statement and bind
  // fills it from one entity per row.
  private final EntityInsertionAdapter<VideoLinkEntity> __insertionAdapterOfVideoLinkEntity;

  public VideoLinkDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfVideoLinkEntity = new EntityInsertionAdapter<VideoLinkEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that conflicts with an existing row on a unique or primary-key
        // constraint replaces it instead of raising an error.
        return "INSERT OR REPLACE INTO `video_link` (`id`,`cameraChannel`,`videoUrl`,`startTime`,`endTime`,`downloadStatus`,`hasLocalFile`,`localFileName`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoLinkEntity value) {
        // Placeholder indexes 1 to 8 must follow the column order in the INSERT above, so a change
        // to one needs the same change to the other; each nullable string is checked so SQL NULL
        // is bound explicitly.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // cameraChannel and downloadStatus are ints, so they are bound as longs with no null
        // check.
        stmt.bindLong(2, value.getCameraChannel());
        if (value.getVideoUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVideoUrl());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEndTime());
        }
        stmt.bindLong(6, value.getDownloadStatus());
        // SQLite has no boolean type, so hasLocalFile is stored as 1 for true and 0 for false;
        // getVideoLinks turns any non-zero value back into true.
        final int _tmp = value.getHasLocalFile() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getLocalFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocalFileName());
        }
      }
    };
  }

  @Override
  public Object insertVideoLinks(final List<VideoLinkEntity> videoLinks,
      Continuation<? super Unit> continuation) {
    // The true flag runs the callable as a transactional write, and the explicit begin and end
    // below wrap the whole list.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // If any row throws, setTransactionSuccessful is skipped and endTransaction in finally
          // rolls back every row from this call; an empty list commits nothing.
          __insertionAdapterOfVideoLinkEntity.insert(videoLinks);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertVideoLink(final VideoLinkEntity videoLink,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // Same pattern as insertVideoLinks for one entity: the row is committed only if insert
          // returns normally.
          __insertionAdapterOfVideoLinkEntity.insert(videoLink);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getVideoLinks(Continuation<? super List<VideoLinkEntity>> continuation) {
    // The sort uses startTime's stored text, so it matches time order only if the strings sort
    // that way; under DESC, SQLite puts rows with NULL startTime last.
    final String _sql = "SELECT * FROM video_link ORDER BY startTime DESC";
    // The query has no placeholders, so it needs zero bind arguments; the acquired statement is
    // released in the finally below once reading ends.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag marks a plain read, run without a transaction.
    return CoroutinesRoom.execute(db, false, new Callable<List<VideoLinkEntity>>() {
      @Override
      public List<VideoLinkEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Columns are looked up by name once before the loop, so a missing column throws at once
          // instead of mapping wrong values.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCameraChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "cameraChannel");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          final int _cursorIndexOfHasLocalFile = CursorUtil.getColumnIndexOrThrow(_cursor, "hasLocalFile");
          final int _cursorIndexOfLocalFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "localFileName");
          // The list is presized from the cursor's row count; an empty table gives an empty list,
          // not null.
          final List<VideoLinkEntity> _result = new ArrayList<VideoLinkEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final int _tmpCameraChannel;
            _tmpCameraChannel = _cursor.getInt(_cursorIndexOfCameraChannel);
            final String _tmpVideoUrl;
            _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            final String _tmpStartTime;
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
            final String _tmpEndTime;
            _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            final boolean _tmpHasLocalFile;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasLocalFile);
            // Any non-zero stored value reads as true, matching the 1 or 0 written by bind.
            _tmpHasLocalFile = _tmp != 0;
            final String _tmpLocalFileName;
            _tmpLocalFileName = _cursor.getString(_cursorIndexOfLocalFileName);
            _result.add(new VideoLinkEntity(_tmpId,_tmpCameraChannel,_tmpVideoUrl,_tmpStartTime,_tmpEndTime,_tmpDownloadStatus,_tmpHasLocalFile,_tmpLocalFileName));
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the statement in finally frees both even when
          // building an entity throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
