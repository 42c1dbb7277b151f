package landezo.matrixtelematics.com.matrixfleet.database.repository

import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility
import landezo.matrixtelematics.com.matrixfleet.model.User

/**
 * The stored user's unit preference (1 = miles, 2 = km).
 */
class UserRepository {

    /** -1 when no user is stored. */
    fun getUserUnitPreference(): Int =
        RealmUtility.getRealmInstance().where(User::class.java).findFirst()?.unitPreference ?: -1

    /** False when no user is stored. */
    fun setUserPreference(preference: Int): Boolean {
        val realm = RealmUtility.getRealmInstance()
        val user = realm.where(User::class.java).findFirst() ?: return false
        // A managed object may only be changed inside a transaction on the Realm it came from;
        // otherwise Realm throws.
        realm.executeTransaction { user.unitPreference = preference }
        return true
    }
}
