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
     * A marker int goes into the parcel first, followed by vehicleId and the two modes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
        dest.writeInt(vehicleId)
        dest.writeInt(modeCurrent)
        dest.writeInt(modePending)
    }

    companion object CREATOR : Parcelable.Creator<Mode> {
        override fun createFromParcel(`in`: Parcel): Mode? {
            // A non-zero marker gives a Mode filled from the parcel; a zero marker gives null.
            return if (`in`.readInt() != 0) Mode().apply {
                vehicleId = `in`.readInt()
                modeCurrent = `in`.readInt()
                modePending = `in`.readInt()
            } else null
        }

        override fun newArray(size: Int): Array<Mode?> {
            return arrayOfNulls<Mode>(size)
        }
    }
}
