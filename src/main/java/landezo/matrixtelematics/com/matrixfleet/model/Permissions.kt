/*
 * Holds one permission's id, name and description as parsed by Gson; the private id has no
 * @SerializedName and stays 0 unless the JSON has an id key.
 */
package landezo.matrixtelematics.com.matrixfleet.model

import com.google.gson.annotations.SerializedName

import io.realm.annotations.PrimaryKey

class Permissions {

   @PrimaryKey
    private var id: Int = 0

    @SerializedName("PermissionId")
    var permissionId: Int = 0

    @SerializedName("PermissionName")
    var permissionName = ""

    @SerializedName("PermissionDescription")
    var permissionDescription = ""
}
