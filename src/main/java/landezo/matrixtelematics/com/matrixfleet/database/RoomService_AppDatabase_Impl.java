/*
 * Implements the Room database for six tables: InboxEntity, NotificationEntity, VehicleEntity,
 * SessionEntity, VideoLinkEntity and VideoEventEntity. createOpenHelper wires a RoomOpenHelper
 * delegate into the platform open helper, so that creating, opening, migrating and validating the
 * file all pass through the delegate's callbacks. The SQL in createAllTables, the expected columns
 * in onValidateSchema, the table names given to the invalidation tracker and the deletes in
 * clearAllTables all describe the same six tables and must stay in step. Each DAO is built lazily,
 * at most once per database instance, and is handed this database so its queries run through the
 * shared open helper.
 */
package landezo.matrixtelematics.com.matrixfleet.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.VideoLinkDao;
import landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.VideoLinkDao_Impl;
import landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.videoEventEntity.VideoEventDao;
import landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.videoEventEntity.VideoEventDao_Impl;
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.cache.InboxDao;
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.cache.InboxDao_Impl;
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache.NotificationsDao;
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache.NotificationsDao_Impl;
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.cache.SessionDao;
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.cache.SessionDao_Impl;
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleDao;
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleDao_Impl;

/**
 * Concrete database behind RoomService.AppDatabase. It holds one cached DAO per table family and
 * gets its connection, transactions and invalidation tracking from the RoomDatabase base class.
 */
public final class RoomService_AppDatabase_Impl extends RoomService.AppDatabase {
  /**
   * The DAO fields are volatile because the accessors below read them without a lock first.
   * Without volatile, another thread could see a non-null reference to a DAO that is only partly
   * constructed.
   */
  private volatile InboxDao _inboxDao;

  private volatile NotificationsDao _notificationsDao;

  private volatile VehicleDao _vehicleDao;

  private volatile SessionDao _sessionDao;

  private volatile VideoLinkDao _videoLinkDao;

  private volatile VideoEventDao _videoEventDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 8 is the schema version. RoomOpenHelper compares it with the version stored in the
    // file to decide between a fresh create, a migration or a plain open. Raising it without
    // matching migrations makes opening fail or, if allowed, triggers dropAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Uses IF NOT EXISTS so running it again does nothing. Each column's type and NOT NULL
        // flag must match the TableInfo.Column entries in onValidateSchema, or validation rejects
        // the table after a create.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InboxEntity` (`id` INTEGER NOT NULL, `message_title` TEXT NOT NULL, `message_body` TEXT NOT NULL, `sent_date` TEXT NOT NULL, `read_date` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationEntity` (`id` INTEGER NOT NULL, `serviceId` INTEGER NOT NULL, `alertType` INTEGER NOT NULL, `pushNotificationEnabled` INTEGER NOT NULL, `inboxMessageEnabled` INTEGER NOT NULL, `emailEnabled` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Street, Town and Postcode are the only columns in any of the six tables that are created
        // without NOT NULL. They therefore accept null, while every other column rejects it on
        // insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VehicleEntity` (`id` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `Registration` TEXT NOT NULL, `IconURL` TEXT NOT NULL, `GPSOrientation` REAL NOT NULL, `GPSLatitude` REAL NOT NULL, `GPSLongitude` REAL NOT NULL, `GPSSpeed` REAL NOT NULL, `GPSTime` TEXT NOT NULL, `POI` TEXT NOT NULL, `Street` TEXT, `Town` TEXT, `Postcode` TEXT, `Country` TEXT NOT NULL, `JourneyStatus` INTEGER NOT NULL, `IdleStatus` INTEGER NOT NULL, `Asset` TEXT NOT NULL, `DeviceType` INTEGER NOT NULL, `ConfigurationID` INTEGER NOT NULL, `BatteryStatus` INTEGER NOT NULL, `LocationAccuracy` INTEGER NOT NULL, `Recovering` INTEGER NOT NULL, `RecoveryProvider` TEXT NOT NULL, `recoveryProviderPhoneNumber` TEXT NOT NULL, `CameraCount` INTEGER NOT NULL, `IMEI` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SessionEntity` (`id` INTEGER NOT NULL, `access_token` TEXT NOT NULL, `token_type` TEXT NOT NULL, `expires_in` TEXT NOT NULL, `refresh_token` TEXT NOT NULL, `client_id` TEXT NOT NULL, `user_name` TEXT NOT NULL, `issued_date` INTEGER NOT NULL, `expires_date` INTEGER NOT NULL, `expiry_date_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // This table and VideoEventEntity use a TEXT primary key; the other four key on INTEGER
        // id. A duplicate id is rejected unless a DAO statement chooses a conflict strategy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VideoLinkEntity` (`id` TEXT NOT NULL, `camera_channel` INTEGER NOT NULL, `video_url` TEXT NOT NULL, `start_time` TEXT NOT NULL, `end_time` TEXT NOT NULL, `download_status` INTEGER NOT NULL, `has_local_file` INTEGER NOT NULL, `local_file_name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VideoEventEntity` (`id` TEXT NOT NULL, `alert_type` INTEGER NOT NULL, `alert_time` TEXT NOT NULL, `primary_file_url` TEXT NOT NULL, `secondary_file_url` TEXT NOT NULL, `has_local_file` INTEGER NOT NULL, `local_file_name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table keeps a single row, id 42, holding the identity string. RoomOpenHelper
        // reads this row on open and compares it with the first string passed to its constructor,
        // to detect a schema that changed without a version bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the fixed row 42 rather than adding a second one. The
        // quoted value must stay identical to the first string argument after the delegate, or
        // every later open reports a mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '475f28efcc5757c33c5b1623ca743e7b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the six entity tables are dropped; room_master_table is left in place and is
        // rewritten when createAllTables runs again. RoomOpenHelper calls this for a destructive
        // migration, so all stored rows are lost.
        _db.execSQL("DROP TABLE IF EXISTS `InboxEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `NotificationEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `VehicleEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `SessionEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `VideoLinkEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `VideoEventEntity`");
        // mCallbacks is null when no RoomDatabase.Callback was registered, so the check avoids a
        // NullPointerException. Otherwise callbacks are notified in registration order, after the
        // tables are already gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be assigned before internalInitInvalidationTracker runs, so the base
        // class holds the live connection when the tracker installs its triggers. User onOpen
        // callbacks come last, and see a database whose change tracking is already active.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Before any migration, removes full-text-search sync triggers so migration SQL can alter
        // tables without old triggers firing. With the empty shadow-table map below, there are no
        // such tables to rebuild afterwards.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsInboxEntity = new HashMap<String, TableInfo.Column>(5);
        // Arguments are column name, SQL type affinity, notNull, primary key position and default
        // value. Position 1 marks the first (here the only) primary key column; 0 marks a non-key
        // column. A null default means the live column must also have no DEFAULT clause.
        _columnsInboxEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxEntity.put("message_title", new TableInfo.Column("message_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxEntity.put("message_body", new TableInfo.Column("message_body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxEntity.put("sent_date", new TableInfo.Column("sent_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxEntity.put("read_date", new TableInfo.Column("read_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty foreign key and index sets are part of the comparison. An index or foreign key
        // added to the live table by hand would make equals fail, just like a changed column
        // would.
        final HashSet<TableInfo.ForeignKey> _foreignKeysInboxEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInboxEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInboxEntity = new TableInfo("InboxEntity", _columnsInboxEntity, _foreignKeysInboxEntity, _indicesInboxEntity);
        final TableInfo _existingInboxEntity = TableInfo.read(_db, "InboxEntity");
        // TableInfo.read returns a description with no columns when the table is missing. A
        // missing table therefore also fails here, rather than throwing.
        if (! _infoInboxEntity.equals(_existingInboxEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "InboxEntity(landezo.matrixtelematics.com.matrixfleet.database.data.inbox.cache.InboxEntity).\n"
                  + " Expected:\n" + _infoInboxEntity + "\n"
                  + " Found:\n" + _existingInboxEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsNotificationEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsNotificationEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntity.put("serviceId", new TableInfo.Column("serviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntity.put("alertType", new TableInfo.Column("alertType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntity.put("pushNotificationEnabled", new TableInfo.Column("pushNotificationEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntity.put("inboxMessageEnabled", new TableInfo.Column("inboxMessageEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntity.put("emailEnabled", new TableInfo.Column("emailEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationEntity = new TableInfo("NotificationEntity", _columnsNotificationEntity, _foreignKeysNotificationEntity, _indicesNotificationEntity);
        final TableInfo _existingNotificationEntity = TableInfo.read(_db, "NotificationEntity");
        if (! _infoNotificationEntity.equals(_existingNotificationEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "NotificationEntity(landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache.NotificationEntity).\n"
                  + " Expected:\n" + _infoNotificationEntity + "\n"
                  + " Found:\n" + _existingNotificationEntity);
        }
        // The initial map capacity of 26 equals the number of VehicleEntity columns put below. It
        // is only a sizing hint and has no effect on validation.
        final HashMap<String, TableInfo.Column> _columnsVehicleEntity = new HashMap<String, TableInfo.Column>(26);
        _columnsVehicleEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("Registration", new TableInfo.Column("Registration", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("IconURL", new TableInfo.Column("IconURL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("GPSOrientation", new TableInfo.Column("GPSOrientation", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("GPSLatitude", new TableInfo.Column("GPSLatitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("GPSLongitude", new TableInfo.Column("GPSLongitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("GPSSpeed", new TableInfo.Column("GPSSpeed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("GPSTime", new TableInfo.Column("GPSTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("POI", new TableInfo.Column("POI", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is false for Street, Town and Postcode to mirror their nullable declarations in
        // createAllTables. Flipping either side alone breaks validation on the next open.
        _columnsVehicleEntity.put("Street", new TableInfo.Column("Street", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("Town", new TableInfo.Column("Town", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("Postcode", new TableInfo.Column("Postcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("Country", new TableInfo.Column("Country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("JourneyStatus", new TableInfo.Column("JourneyStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("IdleStatus", new TableInfo.Column("IdleStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("Asset", new TableInfo.Column("Asset", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("DeviceType", new TableInfo.Column("DeviceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("ConfigurationID", new TableInfo.Column("ConfigurationID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("BatteryStatus", new TableInfo.Column("BatteryStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("LocationAccuracy", new TableInfo.Column("LocationAccuracy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("Recovering", new TableInfo.Column("Recovering", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("RecoveryProvider", new TableInfo.Column("RecoveryProvider", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("recoveryProviderPhoneNumber", new TableInfo.Column("recoveryProviderPhoneNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("CameraCount", new TableInfo.Column("CameraCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("IMEI", new TableInfo.Column("IMEI", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVehicleEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVehicleEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVehicleEntity = new TableInfo("VehicleEntity", _columnsVehicleEntity, _foreignKeysVehicleEntity, _indicesVehicleEntity);
        final TableInfo _existingVehicleEntity = TableInfo.read(_db, "VehicleEntity");
        if (! _infoVehicleEntity.equals(_existingVehicleEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "VehicleEntity(landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleEntity).\n"
                  + " Expected:\n" + _infoVehicleEntity + "\n"
                  + " Found:\n" + _existingVehicleEntity);
        }
        // SessionEntity stores issued_date, expires_date and expiry_date_time as INTEGER but
        // expires_in as TEXT. Validation enforces those affinities exactly, so changing a field's
        // Java type changes the expected column type as well.
        final HashMap<String, TableInfo.Column> _columnsSessionEntity = new HashMap<String, TableInfo.Column>(10);
        _columnsSessionEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionEntity.put("access_token", new TableInfo.Column("access_token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionEntity.put("token_type", new TableInfo.Column("token_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionEntity.put("expires_in", new TableInfo.Column("expires_in", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionEntity.put("refresh_token", new TableInfo.Column("refresh_token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionEntity.put("client_id", new TableInfo.Column("client_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionEntity.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionEntity.put("issued_date", new TableInfo.Column("issued_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionEntity.put("expires_date", new TableInfo.Column("expires_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionEntity.put("expiry_date_time", new TableInfo.Column("expiry_date_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessionEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSessionEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSessionEntity = new TableInfo("SessionEntity", _columnsSessionEntity, _foreignKeysSessionEntity, _indicesSessionEntity);
        final TableInfo _existingSessionEntity = TableInfo.read(_db, "SessionEntity");
        if (! _infoSessionEntity.equals(_existingSessionEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "SessionEntity(landezo.matrixtelematics.com.matrixfleet.database.data.oauth.cache.SessionEntity).\n"
                  + " Expected:\n" + _infoSessionEntity + "\n"
                  + " Found:\n" + _existingSessionEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsVideoLinkEntity = new HashMap<String, TableInfo.Column>(8);
        // The id column is TEXT with primary key position 1, matching the TEXT primary key in the
        // CREATE statement for VideoLinkEntity.
        _columnsVideoLinkEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoLinkEntity.put("camera_channel", new TableInfo.Column("camera_channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoLinkEntity.put("video_url", new TableInfo.Column("video_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoLinkEntity.put("start_time", new TableInfo.Column("start_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoLinkEntity.put("end_time", new TableInfo.Column("end_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoLinkEntity.put("download_status", new TableInfo.Column("download_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoLinkEntity.put("has_local_file", new TableInfo.Column("has_local_file", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoLinkEntity.put("local_file_name", new TableInfo.Column("local_file_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoLinkEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoLinkEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoLinkEntity = new TableInfo("VideoLinkEntity", _columnsVideoLinkEntity, _foreignKeysVideoLinkEntity, _indicesVideoLinkEntity);
        final TableInfo _existingVideoLinkEntity = TableInfo.read(_db, "VideoLinkEntity");
        if (! _infoVideoLinkEntity.equals(_existingVideoLinkEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "VideoLinkEntity(landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.VideoLinkEntity).\n"
                  + " Expected:\n" + _infoVideoLinkEntity + "\n"
                  + " Found:\n" + _existingVideoLinkEntity);
        }
        // VideoEventEntity has the same has_local_file and local_file_name columns as
        // VideoLinkEntity, but each table is validated on its own.
        final HashMap<String, TableInfo.Column> _columnsVideoEventEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsVideoEventEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoEventEntity.put("alert_type", new TableInfo.Column("alert_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoEventEntity.put("alert_time", new TableInfo.Column("alert_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoEventEntity.put("primary_file_url", new TableInfo.Column("primary_file_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoEventEntity.put("secondary_file_url", new TableInfo.Column("secondary_file_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoEventEntity.put("has_local_file", new TableInfo.Column("has_local_file", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoEventEntity.put("local_file_name", new TableInfo.Column("local_file_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoEventEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoEventEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoEventEntity = new TableInfo("VideoEventEntity", _columnsVideoEventEntity, _foreignKeysVideoEventEntity, _indicesVideoEventEntity);
        final TableInfo _existingVideoEventEntity = TableInfo.read(_db, "VideoEventEntity");
        if (! _infoVideoEventEntity.equals(_existingVideoEventEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "VideoEventEntity(landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.videoEventEntity.VideoEventEntity).\n"
                  + " Expected:\n" + _infoVideoEventEntity + "\n"
                  + " Found:\n" + _existingVideoEventEntity);
        }
        // Reached only when all six tables matched their expected descriptions, which lets
        // RoomOpenHelper finish opening.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "475f28efcc5757c33c5b1623ca743e7b", "825560d6444697f4d80f5ff67c9ae355");
    // The callback set here routes the platform helper's create, upgrade, downgrade and open
    // events into the RoomOpenHelper above. The caller's context and database name are passed
    // through unchanged.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the database configuration, so the actual SQLite implementation can
    // be swapped by whoever built the configuration. The returned helper does not create or open
    // the file until a readable or writable database is first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: there are no FTS shadow tables and no views whose reads depend on other
    // tables. The table names listed must match the CREATE statements exactly, or writes to a
    // table would not notify observers of its queries.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "InboxEntity","NotificationEntity","VehicleEntity","SessionEntity","VideoLinkEntity","VideoEventEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless main-thread queries were allowed when the
    // database was built. Deleting and vacuuming every table can take long enough to freeze the
    // UI.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The six deletes share one transaction, so either all tables are emptied or, if any
      // statement throws, none are. The base-class transaction methods also let the invalidation
      // tracker notify observers once the transaction ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `InboxEntity`");
      _db.execSQL("DELETE FROM `NotificationEntity`");
      _db.execSQL("DELETE FROM `VehicleEntity`");
      _db.execSQL("DELETE FROM `SessionEntity`");
      _db.execSQL("DELETE FROM `VideoLinkEntity`");
      _db.execSQL("DELETE FROM `VideoEventEntity`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; otherwise every
      // delete is rolled back. The steps after it run even when a delete threw.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If this call was made while an outer transaction
      // is still open, the file is not compacted, and the deleted pages stay allocated until a
      // later vacuum.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InboxDao inboxDao() {
    // Double-checked locking: the unsynchronized read serves the common case cheaply once the DAO
    // exists. The second null check inside the lock stops two threads that both saw null from
    // creating two InboxDao_Impl instances.
    if (_inboxDao != null) {
      return _inboxDao;
    } else {
      synchronized(this) {
        if(_inboxDao == null) {
          _inboxDao = new InboxDao_Impl(this);
        }
        return _inboxDao;
      }
    }
  }

  @Override
  public NotificationsDao notificationDao() {
    // All six accessors lock on this same database object. While one thread is building any DAO
    // for the first time, another thread's first request for a different DAO waits for it.
    if (_notificationsDao != null) {
      return _notificationsDao;
    } else {
      synchronized(this) {
        if(_notificationsDao == null) {
          _notificationsDao = new NotificationsDao_Impl(this);
        }
        return _notificationsDao;
      }
    }
  }

  @Override
  public VehicleDao vehicleDao() {
    // After the first call, the same VehicleDao instance is returned for the lifetime of this
    // database object. Callers can therefore keep the reference instead of calling this accessor
    // again.
    if (_vehicleDao != null) {
      return _vehicleDao;
    } else {
      synchronized(this) {
        if(_vehicleDao == null) {
          _vehicleDao = new VehicleDao_Impl(this);
        }
        return _vehicleDao;
      }
    }
  }

  @Override
  public SessionDao sessionDao() {
    // The SessionDao_Impl is given this database, so its statements use the same open helper and
    // transaction state as clearAllTables and the other DAOs.
    if (_sessionDao != null) {
      return _sessionDao;
    } else {
      synchronized(this) {
        if(_sessionDao == null) {
          _sessionDao = new SessionDao_Impl(this);
        }
        return _sessionDao;
      }
    }
  }

  @Override
  public VideoLinkDao videoLinkDao() {
    // The assignment happens inside the lock and the field is volatile. Together these ensure any
    // thread that later takes the unsynchronized fast path sees a fully built VideoLinkDao_Impl.
    if (_videoLinkDao != null) {
      return _videoLinkDao;
    } else {
      synchronized(this) {
        if(_videoLinkDao == null) {
          _videoLinkDao = new VideoLinkDao_Impl(this);
        }
        return _videoLinkDao;
      }
    }
  }

  @Override
  public VideoEventDao videoEventDao() {
    // Same lazy, once-only construction as the other accessors. Nothing is ever reset to null, so
    // a DAO outlives clearAllTables and keeps working on the emptied tables.
    if (_videoEventDao != null) {
      return _videoEventDao;
    } else {
      synchronized(this) {
        if(_videoEventDao == null) {
          _videoEventDao = new VideoEventDao_Impl(this);
        }
        return _videoEventDao;
      }
    }
  }
}
