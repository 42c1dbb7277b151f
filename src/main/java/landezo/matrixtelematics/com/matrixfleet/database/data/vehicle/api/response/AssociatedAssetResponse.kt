/*
 * Holds one asset entry nested inside a vehicle response, with Moshi JSON names on the constructor
 * parameters and a separate Realm key.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api.response

import com.squareup.moshi.Json
import io.realm.annotations.PrimaryKey

/**
 * id is the Realm primary key and has no Json name, so the server's ID goes to serverId instead.
 * Every field has a default.
 */
class AssociatedAssetResponse(
    @PrimaryKey
    var id: Int = 0,
    @param:Json(name = "ID")
    val serverId: Int = 0,
    @param:Json(name = "Name")
    val name: String? = null,
    @param:Json(name = "TyrePressure")
    val tyrePressure: Double = 0.0,
    @param:Json(name = "Temperature")
    val temperature: Double = 0.0,
    @param:Json(name = "AssetType")
    val assetType: Int = 0
)
