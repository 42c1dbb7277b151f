/*
 * Writes vehicle rows into the VehicleEntity table through Room. The constructor builds one
 * insertion adapter whose SQL and bind method map the 26 VehicleEntity columns to positional
 * parameters. insertVehicles then runs that adapter over a whole list inside a single transaction,
 * executed by CoroutinesRoom as a suspending call that resumes the given continuation.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class VehicleDao_Impl implements VehicleDao {
  private final RoomDatabase __db;

  /**
   * Built once per DAO and reused for every insert.
   */
  private final EntityInsertionAdapter<VehicleEntity> __insertionAdapterOfVehicleEntity;

  public VehicleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVehicleEntity = new EntityInsertionAdapter<VehicleEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing key is deleted and written again,
        // so inserting the same vehicle twice keeps only the latest values. The column order here
        // fixes the bind indexes 1 to 26.
        return "INSERT OR REPLACE INTO `VehicleEntity` (`id`,`groupId`,`Registration`,`IconURL`,`GPSOrientation`,`GPSLatitude`,`GPSLongitude`,`GPSSpeed`,`GPSTime`,`POI`,`Street`,`Town`,`Postcode`,`Country`,`JourneyStatus`,`IdleStatus`,`Asset`,`DeviceType`,`ConfigurationID`,`BatteryStatus`,`LocationAccuracy`,`Recovering`,`RecoveryProvider`,`recoveryProviderPhoneNumber`,`CameraCount`,`IMEI`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VehicleEntity value) {
        // Indexes are 1-based and must stay aligned with the column list above; the id column
        // takes the server id.
        stmt.bindLong(1, value.getServerId());
        stmt.bindLong(2, value.getGroupId());
        // Nullable strings bind SQL NULL explicitly instead of passing null to bindString.
        if (value.getRegistrationNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRegistrationNumber());
        }
        if (value.getVehicleImageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVehicleImageUrl());
        }
        stmt.bindDouble(5, value.getGpsOrientation());
        stmt.bindDouble(6, value.getGpsLatitude());
        stmt.bindDouble(7, value.getGpsLongitude());
        stmt.bindDouble(8, value.getSpeed());
        if (value.getGpsTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getGpsTime());
        }
        if (value.getPoi() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPoi());
        }
        if (value.getStreet() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStreet());
        }
        if (value.getTown() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTown());
        }
        if (value.getPostcode() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPostcode());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCountry());
        }
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0; for example, a vehicle on a
        // journey binds 1 at index 15.
        _tmp = value.isJourneyStatus() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isIdleStatus() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        if (value.getAsset() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAsset());
        }
        // Device type, configuration id, battery status and location accuracy bind as integers at
        // indexes 18 to 21.
        stmt.bindLong(18, value.getDeviceType());
        stmt.bindLong(19, value.getConfigurationId());
        stmt.bindLong(20, value.getBatteryStatus());
        stmt.bindLong(21, value.getLocationAccuracy());
        final int _tmp_2;
        _tmp_2 = value.getRecovering() ? 1 : 0;
        stmt.bindLong(22, _tmp_2);
        if (value.getRecoveryProvider() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getRecoveryProvider());
        }
        if (value.getRecoveryProviderPhoneNumber() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getRecoveryProviderPhoneNumber());
        }
        stmt.bindLong(25, value.getCameraCount());
        if (value.getImei() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getImei());
        }
      }
    };
  }

  @Override
  public Object insertVehicles(final ArrayList<VehicleEntity> vehicles,
      Continuation<? super Unit> continuation) {
    // The true argument marks this as a transactional call for Room's coroutine execution.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // One transaction wraps the whole list, so either every vehicle is written or, if any
        // insert throws, none are kept; an empty list commits with no rows changed.
        __db.beginTransaction();
        try {
          __insertionAdapterOfVehicleEntity.insert(vehicles);
          // Without this mark, endTransaction rolls the inserts back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs even when an insert fails, so the transaction is always ended and the database
          // released.
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
