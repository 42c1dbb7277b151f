/*
 * Persists a named favourite in Realm, with its report type and the vehicle ids it groups.
 */
package landezo.matrixtelematics.com.matrixfleet.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class FavouriteVehicle(@PrimaryKey
var id: Int = -1,

var name: String = "",

var reportType: String = "",

var vehicleIds : RealmList<Int> = RealmList()
) : RealmObject()
