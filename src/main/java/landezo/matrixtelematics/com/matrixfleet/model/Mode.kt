package landezo.matrixtelematics.com.matrixfleet.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Mode() : RealmObject(), Parcelable {

    @PrimaryKey
    @SerializedName("ServiceId")
    var vehicleId: Int = 0

    @SerializedName("CurrentMagtrackMode")
    var modeCurrent: Int = 0

    @SerializedName("PendingMagtrackMode")
    var modePending: Int = 0


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only a marker int goes into the parcel, not vehicleId or the modes, so a parcelled Mode
     * arrives with all three fields at 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)

    }

    companion object CREATOR : Parcelable.Creator<Mode> {
        override fun createFromParcel(`in`: Parcel): Mode? {
            // A non-zero marker gives a fresh, empty Mode; a zero marker gives null.
            return if (`in`.readInt() != 0) Mode() else null
        }

        override fun newArray(size: Int): Array<Mode?> {
            return arrayOfNulls<Mode>(size)
        }
    }
}
