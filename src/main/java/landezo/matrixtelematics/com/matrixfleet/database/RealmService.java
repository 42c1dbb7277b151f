/*
 * Wraps one Realm instance given by the caller and closes it when closeRealm is called.
 */
package landezo.matrixtelematics.com.matrixfleet.database;

import io.realm.Realm;

public class RealmService {
    private final Realm mRealm;

    public RealmService(Realm realm) {
        mRealm = realm;
    }

    /**
     * Close the realm instance.
     */
    public void closeRealm() {
        mRealm.close();
    }
}
