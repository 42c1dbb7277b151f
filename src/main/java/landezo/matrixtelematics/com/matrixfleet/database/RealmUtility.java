/*
 * Static helpers that write to the thread's default Realm, read a next id from it and clear it.
 * Each method opens its own default instance, and all but removeChangeListeners close it before a
 * normal return. Writes happen inside a transaction that is either committed whole or cancelled.
 * The two clear methods turn a failure into false, while the insert and edit helpers let
 * exceptions propagate after the finally block closes the realm.
 */
package landezo.matrixtelematics.com.matrixfleet.database;

import android.util.Log;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmObject;

import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.model.User;
import landezo.matrixtelematics.com.matrixfleet.model.Vehicle;

public class RealmUtility {

    public static Realm getRealmInstance() {
        return Realm.getDefaultInstance();
    }

    public static void removeChangeListeners() {
        Realm realm = RealmUtility.getRealmInstance();
        realm.removeAllChangeListeners();
    }

    /**
     * Registers the listener before the write so it can hear about the commit, then changes the
     * group id through the user's setter inside the transaction.
     */
    public static void editUserGroupId(final User user, final int groupId, RealmChangeListener realmChangeListener) {
        final int value = groupId;
        Realm realm = RealmUtility.getRealmInstance();
        try {
            realm.addChangeListener(realmChangeListener);
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    user.setSelectedGroupId(value);
                }
            });
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    public static void addNewRows(final List<RealmObject> obj, RealmChangeListener realmChangeListener) {
        Realm realm = RealmUtility.getRealmInstance();
        try {
            realm.addChangeListener(realmChangeListener);
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // For classes with a primary key, matching rows are updated rather than
                    // duplicated.
                    realm.insertOrUpdate(obj);

                }
            });
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    public static void addNewRow(final RealmObject obj, RealmChangeListener realmChangeListener) {
        Realm realm = RealmUtility.getRealmInstance();
        try {
            // Unlike the two helpers above, a null listener is skipped, so callers may pass null.
            if (realmChangeListener != null)
                realm.addChangeListener(realmChangeListener);
            realm.executeTransaction(transaction -> transaction.insertOrUpdate(obj));

        } finally {
            if (realm != null)
                realm.close();
        }
    }


    public static int getNextUniqueId(RealmObject obj) {
        Realm realm = RealmUtility.getRealmInstance();

        // obj only picks the class, which needs a numeric id field. Stored ids 0, 3 and 7 give 8;
        // with no rows, max returns null and the result is 0.
        Number rawNumCnt = realm.where(obj.getClass()).max("id");

        //Increment max count
        int nextCount = rawNumCnt == null ? 0 : rawNumCnt.intValue() + 1;

        realm.close();

        return nextCount;
    }

    /**
     * Purge all vehicle data from realm db
     *
     * @return - boolean, whether the process succeeded or not
     */
    public static Boolean clearVehicleTable() {
        Realm realm = Realm.getDefaultInstance();
        try {
            // Only Vehicle rows are deleted. On any failure the open transaction is cancelled so
            // nothing is half deleted, and false is returned.
            realm.beginTransaction();
            // class to clear
            realm.delete(Vehicle.class);

            realm.commitTransaction();

            return true;
        } catch (Exception e) {
            realm.cancelTransaction();
            Log.e("RealmError", "error" + e);
            e.printStackTrace();
            return false;
        } finally {
            realm.close();
        }
    }

    /**
     * Delete all data from realm db
     *
     * @return - boolean, whether the process succeeded or not
     */
    public static Boolean clearCache() {
        Realm realm = Realm.getDefaultInstance();

        try {
            realm.beginTransaction();

            // deleteAll empties every class in the default Realm's schema, not just vehicles.
            realm.deleteAll();

            realm.commitTransaction();

            return true;
        } catch (Exception e) {
            realm.cancelTransaction();
            Log.e("RealmError", "error" + e);
            e.printStackTrace();
            return false;
        } finally {
            realm.close();
        }
    }
}
