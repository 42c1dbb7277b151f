/*
 * Renders a flat list of NotificationItem rows in a RecyclerView as vehicle headers, alarm rows
 * with email and push switches, missing-notification buttons and tip rows. The caller hands over
 * the whole list through setNotificationSettings. getItemViewType maps each item's subtype to an
 * int constant, and onCreateViewHolder inflates the matching layout for it. onBindViewHolder then
 * casts the item back to its subtype and fills the holder. When the user taps either switch, the
 * current state of both switches is read and passed, with the alert type, to the updateAlert
 * callback.
 */
package landezo.matrixtelematics.com.matrixfleet.view.modeSelect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache.MissingNotification
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache.NotificationEntity
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleEntity
import landezo.matrixtelematics.com.matrixfleet.utils.NotificationSettingsHelper

/**
 * updateAlert receives (alertType, emailChecked, pushChecked) and is called on every user tap on
 * either switch of an alarm row.
 */
class NotificationSettingsAdapter(val context: Context, val updateAlert: (Int, Boolean, Boolean) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Drives the item count, the view types and the bindings. It holds the caller's list reference
     * as given, not a copy.
     */
    private var dataSet: ArrayList<NotificationItem> = ArrayList()
    private var data: ArrayList<NotificationEntity> = ArrayList()

    /**
     * Each NotificationItem subtype maps to exactly one of these constants. Types 1 and 5 share a
     * layout and holder class, but RecyclerView keeps a separate recycle pool for each view type.
     */
    companion object {
        const val TYPE_VEHICLE_NOTIFICATION_HEADER = 0
        const val TYPE_VEHICLE_NOTIFICATION = 1
        const val TYPE_MISSING_ITEM = 2
        const val TYPE_HEADER_TIP = 3
        const val TYPE_MISSING_ITEMS = 4
        const val TYPE_BATCH = 5
    }

    /**
     * The else branch throws for any int outside 0..5; getItemViewType only ever returns values
     * inside that range.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_VEHICLE_NOTIFICATION_HEADER -> NotificationSettingsVehicleNameViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_hotification_header, parent, false))
            TYPE_VEHICLE_NOTIFICATION -> NotificationSettingsAlarmViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false))
            TYPE_MISSING_ITEM -> MissingItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_missing_notification, parent, false))
            TYPE_HEADER_TIP -> HeaderTipHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_notification_header_tip, parent, false))
            TYPE_MISSING_ITEMS -> MissingItemsHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_missing_notifications, parent, false))
            // Batch rows reuse the alarm holder. onBindViewHolder picks the bind overload by the
            // item's subtype.
            TYPE_BATCH -> NotificationSettingsAlarmViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false))
            else -> throw Exception("Unknown view type $viewType - Cannot bind view")
        }

    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so it must name every NotificationItem subtype. For
        // example, a Header at position 0 yields 0, which gives a vehicle-name holder.
        return when (dataSet[position]) {
            is NotificationItem.Header -> TYPE_VEHICLE_NOTIFICATION_HEADER
            is NotificationItem.Notification -> TYPE_VEHICLE_NOTIFICATION
            is NotificationItem.MissingItem -> TYPE_MISSING_ITEM
            is NotificationItem.HeaderTip -> TYPE_HEADER_TIP
            is NotificationItem.MissingItems -> TYPE_MISSING_ITEMS
            is NotificationItem.NotificationBatch -> TYPE_BATCH
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only alarm, vehicle-name and single missing-item holders receive a bind call here. Tip
        // and missing-items rows show their inflated layout as is.
        if (holder is NotificationSettingsAlarmViewHolder) {
            // alarm rows are either a single notification or a batch bound by alert type
            val item = dataSet[position]
            if (item is NotificationItem.Notification) {
                holder.bind(item.notification)
            } else {
                // This cast holds because only Notification (type 1) and NotificationBatch (type
                // 5) items create this holder class.
                holder.bind((item as NotificationItem.NotificationBatch).alertType)
            }
        } else if (holder is NotificationSettingsVehicleNameViewHolder) {
            holder.bind((dataSet[position] as NotificationItem.Header).header)
        } else if (holder is MissingItemHolder) {
            holder.bind((dataSet[position] as NotificationItem.MissingItem).missingNotification)
        }
    }

    /**
     * Swaps in the new list reference and redraws every row via notifyDataSetChanged, without
     * per-item change animations.
     */
    fun setNotificationSettings(notificationSettings: ArrayList<NotificationItem>) {
        dataSet = notificationSettings
        notifyDataSetChanged()
    }

    fun setNotifications(alerts: ArrayList<NotificationEntity>) {
        // Stores the alerts in data; the item count and the rows still come from dataSet.
        data = alerts
        notifyDataSetChanged()
    }

    inner class NotificationSettingsVehicleNameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(vehicleName: String) {
            itemView.findViewById<TextView>(R.id.txtVehicleName).text = vehicleName
        }

    }

    inner class NotificationSettingsAlarmViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // binds a row that only knows its alert type
        fun bind(alertType: Int) {
            // getTextForAlarmType yields a string resource id, which getString resolves to the
            // row's label.
            itemView.findViewById<TextView>(R.id.txtAlarmType).text = context.getString(NotificationSettingsHelper.getTextForAlarmType(alertType))
            // Both switches are read at click time, so the callback always gets the full pair. For
            // example, with push on, tapping email on gives updateAlert(type, true, true).
            itemView.findViewById<Switch>(R.id.switchEmail).setOnClickListener {
                val email = itemView.findViewById<Switch>(R.id.switchEmail).isChecked
                val push = itemView.findViewById<Switch>(R.id.switchPush).isChecked
                updateAlert(alertType, email, push)
            }
            itemView.findViewById<Switch>(R.id.switchPush).setOnClickListener {
                val email = itemView.findViewById<Switch>(R.id.switchEmail).isChecked
                val push = itemView.findViewById<Switch>(R.id.switchPush).isChecked
                updateAlert(alertType, email, push)
            }
        }

        // binds a row from an existing notification, including its switch states
        fun bind(notificationEntity: NotificationEntity) {
            itemView.findViewById<TextView>(R.id.txtAlarmType).text = context.getString(NotificationSettingsHelper.getTextForAlarmType(notificationEntity.alertType))
            // The checked states are set before the listeners are attached. Setting isChecked in
            // code does not fire an OnClickListener, so binding never triggers updateAlert.
            itemView.findViewById<Switch>(R.id.switchPush).isChecked = notificationEntity.isPushEnabled
            itemView.findViewById<Switch>(R.id.switchEmail).isChecked = notificationEntity.isEmailEnabled
            itemView.findViewById<Switch>(R.id.switchPush).setOnClickListener {
                val email = itemView.findViewById<Switch>(R.id.switchEmail).isChecked
                val push = itemView.findViewById<Switch>(R.id.switchPush).isChecked
                updateAlert(notificationEntity.alertType, email, push)
            }
            itemView.findViewById<Switch>(R.id.switchEmail).setOnClickListener {
                val email = itemView.findViewById<Switch>(R.id.switchEmail).isChecked
                val push = itemView.findViewById<Switch>(R.id.switchPush).isChecked
                updateAlert(notificationEntity.alertType, email, push)
            }
        }

        // updates the email/push flags of the matching notification in the data set
        private fun editDataSet(alertId: Int, emailCheck: Boolean, pushChecked: Boolean) {
            // Matches on alertId, not alertType, and updates every matching Notification entity in
            // place. No notify call follows, so rows already on screen are not rebound.
            for (item in dataSet) {
                if (item is NotificationItem.Notification) {
                    if (item.notification.alertId == alertId) {
                        item.notification.apply {
                            isEmailEnabled = emailCheck
                            isPushEnabled = pushChecked
                        }
                    }
                }
            }

        }
    }

    inner class MissingItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(missingItem: MissingNotification) {
            // Fills the placeholder in add_missing_notification with the alarm-type label of
            // missingItem.type.
            itemView.findViewById<Button>(R.id.btnMissingNotification).text = String.format(context.getString(R.string.add_missing_notification), context.getString(NotificationSettingsHelper.getTextForAlarmType(missingItem.type)))
        }
    }

    /**
     * The tip layout is static, so this holder has no bind method.
     */
    inner class HeaderTipHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    inner class MissingItemsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(vehicleEntity: VehicleEntity) {


        }
    }

}
