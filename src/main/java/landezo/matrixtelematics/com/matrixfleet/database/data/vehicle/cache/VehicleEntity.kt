/*
 * Room table row for one vehicle, keyed by serverId, which can also be passed between Android
 * components as a Parcelable. writeToParcel flattens every field in a fixed order, and
 * Creator.createFromParcel reads them back in that same order, so the two sequences must always
 * change together. Booleans travel as ints, and street, town and postcode are the only fields that
 * may be null on both sides.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class VehicleEntity(
    @PrimaryKey val serverId: Int,
    val groupId: Int = 0,
    var registrationNumber: String = "",
    var vehicleImageUrl: String = "",
    var gpsOrientation: Double,
    var gpsLatitude: Double,
    var gpsLongitude: Double,
    var speed: Double,
    var gpsTime: String,
    var poi: String = "",
    var street: String? = null,
    var town: String? = null,
    var postcode: String? = null,
    var country: String = "",
    var isJourneyStatus: Boolean = false,
    var isIdleStatus: Boolean = false,
    var asset: String,
    var deviceType: Int = 0,
    var configurationId: Int = 0,
    var batteryStatus: Int = -1,
    var locationAccuracy: Int = 0,
    var recovering: Boolean = false,
    var recoveryProvider: String = "",
    var recoveryProviderPhoneNumber: String = "",
    var cameraCount: Int = 0,
    var imei: String = ""
) : Parcelable {

    /**
     * Each write here pairs with the read at the same position in createFromParcel. Adding,
     * removing or reordering a field on one side only would shift every later value into the wrong
     * constructor argument.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(serverId)
        parcel.writeInt(groupId)
        parcel.writeString(registrationNumber)
        parcel.writeString(vehicleImageUrl)
        parcel.writeDouble(gpsOrientation)
        parcel.writeDouble(gpsLatitude)
        parcel.writeDouble(gpsLongitude)
        parcel.writeDouble(speed)
        parcel.writeString(gpsTime)
        parcel.writeString(poi)
        // These three nullable fields are written as-is, and the reader keeps them nullable
        // instead of asserting non-null.
        parcel.writeString(street)
        parcel.writeString(town)
        parcel.writeString(postcode)
        parcel.writeString(country)
        // True is stored as 1 and false as 0, and the reader maps any nonzero int back to true.
        parcel.writeInt(if (isJourneyStatus) 1 else 0)
        parcel.writeInt(if (isIdleStatus) 1 else 0)
        parcel.writeString(asset)
        parcel.writeInt(deviceType)
        parcel.writeInt(configurationId)
        parcel.writeInt(batteryStatus)
        parcel.writeInt(locationAccuracy)
        parcel.writeInt(if (recovering) 1 else 0)
        parcel.writeString(recoveryProvider)
        parcel.writeString(recoveryProviderPhoneNumber)
        parcel.writeInt(cameraCount)
        parcel.writeString(imei)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name to rebuild
         * instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VehicleEntity> = Creator()
    }

    class Creator : Parcelable.Creator<VehicleEntity> {
        override fun createFromParcel(parcel: Parcel): VehicleEntity {
            return VehicleEntity(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!)
        }

        /**
         * Returns a null-filled array of the requested size, used when unparcelling arrays of
         * VehicleEntity.
         */
        override fun newArray(size: Int): Array<VehicleEntity?> {
            return arrayOfNulls(size)
        }
    }
}
