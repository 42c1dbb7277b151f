/*
 * Room entity for a cached inbox message, also made Parcelable by hand. The creator must read the
 * fields in exactly the order writeToParcel writes them: id first, then title, body, sent date and
 * read date.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.inbox.cache

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Inbox")
data class InboxEntity(
  @PrimaryKey @ColumnInfo(name = "id") val id: Int,
  @ColumnInfo(name = "messageTitle") val messageTitle: String,
  @ColumnInfo(name = "messageBody") val messageBody: String,
  @ColumnInfo(name = "sentDate") var sentDate: String = "",
  @ColumnInfo(name = "readDate") var readDate: String = ""
) : Parcelable {
  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<InboxEntity> {
      override fun createFromParcel(parcel: Parcel): InboxEntity {
        // The non-null assertions throw if a string comes back null. writeToParcel writes only
        // non-null strings, since every field has a non-null type.
        return InboxEntity(parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
      }

      override fun newArray(size: Int): Array<InboxEntity?> {
        return arrayOfNulls(size)
      }
    }

    fun defaultInboxEntity() = InboxEntity(-1, "","","", "")
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(id)
    parcel.writeString(messageTitle)
    parcel.writeString(messageBody)
    parcel.writeString(sentDate)
    parcel.writeString(readDate)
  }
}
