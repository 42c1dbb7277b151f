/*
 * A RecyclerView adapter that shows a list of vehicle items, each drawn with one of three row
 * layouts: mode, config or recovery. getItemViewType turns each item into a view-type constant,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the item at that
 * position and hands it to the holder's bind. The adapter's data list and its multipleSelect flag
 * are shared state; mode rows read the flag both when they bind and when they are tapped.
 * selectAll, getCheckedVehicles and hasSelectedModes read or write the isChecked flag that lives
 * on each mode item. Every method that changes state calls notifyDataSetChanged, so all visible
 * rows bind again.
 */
package landezo.matrixtelematics.com.matrixfleet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.adapter.consolidate_list.VehicleListItem
import landezo.matrixtelematics.com.matrixfleet.extentions.toggleGone
import landezo.matrixtelematics.com.matrixfleet.extentions.toggleVisibility
import landezo.matrixtelematics.com.matrixfleet.model.Vehicle
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper
import landezo.matrixtelematics.com.matrixfleet.utils.DeviceTypes

/**
 * Receives three callbacks. onModeClickBlock gets the vehicle when a mode row is tapped outside
 * multi-select, and also when any recovery row is tapped. onConfigClickBlock gets the whole config
 * item. viewOnMapClickBlock gets the vehicle's serverId from the map button on mode rows.
 */
class VehicleAdapter constructor(
    context: Context,
    onModeClickBlock: (vehicle: Vehicle) -> Unit,
    onConfigClickBlock: (vehicle: VehicleListItem.ConfigListItem) -> Unit,
    viewOnMapClickBlock: (vehicleId: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * update assigns the caller's list by reference, so the adapter and the caller share it.
     * Checked state is stored on the items themselves, so a selection lasts only as long as the
     * same item objects stay in the list.
     */
    var data: ArrayList<VehicleListItem> = ArrayList()
    val context: Context = context
    val onModeClickBlock: (vehicle: Vehicle) -> Unit = onModeClickBlock
    val onConfigClickBlock: (vehicle: VehicleListItem.ConfigListItem) -> Unit = onConfigClickBlock
    val viewOnMapClickBlock: (vehicleId: Int) -> Unit = viewOnMapClickBlock

    /**
     * Read when a mode row binds (checkbox visibility) and again when the row is tapped (toggle
     * versus callback). Change it through multipleSelect() so that rows are rebound.
     */
    var multipleSelect = false
    /**
     * Holds the last value passed to selectAll. Tapping a single row does not change it, so it can
     * disagree with the real checked states.
     */
    var allSelected = false


    fun multipleSelect(multipleSelect: Boolean) {
        this.multipleSelect = multipleSelect
        notifyDataSetChanged()
    }

    /**
     * Only mode items whose vehicle is not recovering are changed. For example, a recovering
     * vehicle that was checked stays checked after selectAll(false), and it is still returned by
     * getCheckedVehicles. Config and recovery items are never touched.
     */
    fun selectAll(selectAll: Boolean) {
        data.forEach { vehicleItem ->
            when (vehicleItem) {
                is VehicleListItem.ModeListItem -> {
                    if (!vehicleItem.vehicleWithMode.vehicle.recovering)
                        vehicleItem.isChecked = selectAll
                }
                else -> {}
            }
        }
        allSelected = selectAll
        notifyDataSetChanged()
    }


    /**
     * Collects the vehicles of checked mode items in list order. The result is empty when nothing
     * is checked or the list holds no mode items.
     */
    fun getCheckedVehicles(): List<Vehicle> {
        val vehicles = arrayListOf<Vehicle>()
        data.forEach { vehicleItem ->
            when (vehicleItem) {
                is VehicleListItem.ModeListItem -> {
                    if (vehicleItem.isChecked) {
                        vehicles.add(vehicleItem.vehicleWithMode.vehicle)
                    }
                }
                else -> {}
            }
        }
        return vehicles
    }

    /**
     * Scans the whole list and returns true when at least one mode item is checked, whatever its
     * recovering state.
     */
    fun hasSelectedModes(): Boolean {
        var isSelected = false
        data.forEach { vehicleItem ->
            if (vehicleItem is VehicleListItem.ModeListItem) {
                if (vehicleItem.isChecked) {
                    isSelected = true
                }
            }
        }
        return isSelected
    }

    /**
     * Replaces the list outright rather than merging it. Any checked flags on the old items are
     * dropped along with them.
     */
    fun update(data: ArrayList<VehicleListItem>) {
        this.data = data
        notifyDataSetChanged()
    }


    /**
     * The when covers the three item kinds with no else branch, so each item yields MODE, CONFIG
     * or RECOVERY.
     */
    override fun getItemViewType(position: Int): Int {
        return when (data[position]) {
            is VehicleListItem.ModeListItem -> MODE
            is VehicleListItem.ConfigListItem -> CONFIG
            is VehicleListItem.RecoveryListItem -> RECOVERY
        }
    }

    /**
     * Because the view type comes from getItemViewType, only the three constants arrive here. Any
     * other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            MODE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_vehicle_modes, parent, false)
                VehicleModesViewHolder(view)
            }
            CONFIG -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_config, parent, false)
                ConfigViewHolder(view)
            }
            RECOVERY -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_vehicle_recovery, parent, false)
                RecoveryViewHolder(view)
            }
            else -> throw Exception("Type not supported exception")
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Each cast assumes the item at this position is the kind that picked this holder's view type.
     * That holds only while data is not changed without a notify call between creating and binding
     * the holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VehicleModesViewHolder -> {
                val item: VehicleListItem.ModeListItem = data[position] as VehicleListItem.ModeListItem
                holder.bind(item)
            }
            is ConfigViewHolder -> {
                val item: VehicleListItem.ConfigListItem = data[position] as VehicleListItem.ConfigListItem
                holder.bind(item)
            }
            is RecoveryViewHolder -> {
                val item: VehicleListItem.RecoveryListItem = data[position] as VehicleListItem.RecoveryListItem
                holder.bind(item.vehicle)
            }
        }
    }

    /**
     * Looks up its two views once, when the holder is created. The other holders call findViewById
     * on every bind.
     */
    inner class RecoveryViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        private val imgVehicle = view.findViewById<ImageView>(R.id.imgVehicle)
        private val txtVrn = view.findViewById<TextView>(R.id.txtVehicleName)

        fun bind(vehicle: Vehicle) {
            val vehicleUrl = vehicle.vehicleImageUrl

            // An empty URL sets a transparent image, so a recycled row does not keep the previous
            // vehicle's picture.
            if (vehicleUrl != "") {
                Picasso.get().load(vehicleUrl).into(imgVehicle)
            } else {
                imgVehicle.setImageResource(android.R.color.transparent)
            }

            txtVrn.text = vehicle.registrationNumber

            // Recovery rows reuse the mode callback and pass the bare vehicle.
            view.setOnClickListener {
                onModeClickBlock.invoke(vehicle)
            }
        }
    }

    inner class ConfigViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Loads the image when the URL is not empty and otherwise clears it. It fills the
         * registration and device type, then sets a click that passes the whole config item to
         * onConfigClickBlock.
         */
        fun bind(vehicle: VehicleListItem.ConfigListItem) {
            val vehicleUrl = vehicle.vehicle.vehicleImageUrl

            if (vehicleUrl != "") {
                Picasso.get()
                    .load(vehicleUrl)
                    .into(view.findViewById<ImageView>(R.id.imgVehicleType))
            } else {
                view.findViewById<ImageView>(R.id.imgVehicleType)
                    .setImageResource(android.R.color.transparent)
            }

            val txtVrn = view.findViewById<TextView>(R.id.txtVRN)
            txtVrn.text = vehicle.vehicle.registrationNumber

            val txtDevice = view.findViewById<TextView>(R.id.txtDevice)
            txtDevice.text = DeviceTypes.getType(vehicle.vehicle.deviceType)


            itemView.setOnClickListener {
                onConfigClickBlock.invoke(vehicle)
            }
        }
    }

    inner class VehicleModesViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(vehicle: VehicleListItem.ModeListItem) {

            // The checkbox is set again from the item on every bind, because a recycled view would
            // otherwise show the previous item's state.
            view.findViewById<CheckBox>(R.id.checkBox).isChecked = vehicle.isChecked
            view.findViewById<CheckBox>(R.id.checkBox).toggleGone(multipleSelect)
            // In multi-select a tap flips the checkbox and copies the new state into the item,
            // which is what getCheckedVehicles and hasSelectedModes read. Outside multi-select the
            // tap only invokes the callback. The flag is read at tap time, not at bind time.
            view.setOnClickListener {
                if (multipleSelect) {
                    view.findViewById<CheckBox>(R.id.checkBox).isChecked =
                        !view.findViewById<CheckBox>(R.id.checkBox).isChecked
                    vehicle.isChecked = view.findViewById<CheckBox>(R.id.checkBox).isChecked

                } else {
                    onModeClickBlock.invoke(vehicle.vehicleWithMode.vehicle)
                }
            }

            val btnViewOnMap = view.findViewById<ImageView>(R.id.btnViewOnMap)
            btnViewOnMap.setOnClickListener {
                viewOnMapClickBlock.invoke(vehicle.vehicleWithMode.vehicle.serverId)
            }


            // A street of "High St" with a null town gives "High St, ", while a null street with
            // an empty town gives "Unknown".
            val street = vehicle.vehicleWithMode.vehicle.street
            val city = vehicle.vehicleWithMode.vehicle.town
            // A null street or town is treated as empty.
            // When both are non-null but only one is empty, the text keeps the bare separator,
            // e.g. "High St, ".
            val addressText = if (street == null && city == null)
                "Unknown"
            else if (street.isNullOrEmpty() && city.isNullOrEmpty()) "Unknown" else (street ?: "") + ", " + (city ?: "")

            view.findViewById<TextView>(R.id.txtAddress).text = addressText


            // A null gpsTime is passed on as an empty string, and the result is shown as returned.
            val lastSeen =
                DateTimeHelper.convertInLocalTime(vehicle.vehicleWithMode.vehicle.gpsTime ?: "", "dd/MM/yy HH:mm")
            view.findViewById<TextView>(R.id.txtLastSeen).text = lastSeen

            view.findViewById<TextView>(R.id.txtVehicleName).text =
                vehicle.vehicleWithMode.vehicle.registrationNumber

            if (vehicle.vehicleWithMode.vehicle.vehicleImageUrl.isNotEmpty()) {
                Picasso.get().load(vehicle.vehicleWithMode.vehicle.vehicleImageUrl)
                    .into(view.findViewById<ImageView>(R.id.imgVehicle))
            } else {
                view.findViewById<ImageView>(R.id.imgVehicle).setImageResource(android.R.color.transparent)
            }

            // All six mode views get toggleVisibility(true) on every bind, before the mode state
            // is written. A recycled holder therefore starts from the same visibility whatever the
            // previous vehicle showed.
            view.findViewById<TextView>(R.id.txtCurrent).toggleVisibility(true)
            view.findViewById<ImageView>(R.id.imgCurrent).toggleVisibility(true)
            view.findViewById<TextView>(R.id.lblPending).toggleVisibility(true)
            view.findViewById<TextView>(R.id.lblCurrent).toggleVisibility(true)
            view.findViewById<TextView>(R.id.txtPending).toggleVisibility(true)
            view.findViewById<ImageView>(R.id.imgPending).toggleVisibility(true)

            // 1 = current mode, 2 = pending mode
            manageDeviceModeState(vehicle.vehicleWithMode.mode.modeCurrent, 1)
            manageDeviceModeState(vehicle.vehicleWithMode.mode.modePending, 2)
            setBatteryStatus(vehicle.vehicleWithMode.vehicle)
        }

        /**
         * batteryStatus must be a valid index into percentages_array, because the label is read
         * before the switch. For status 0 to 9 the bar is set to (10 − status) tenths of the
         * batteryViewStandby width. With a width of 200, status 3 gives (200 × 0.7).toInt() = 140
         * in green. Statuses 0–4 are green, 5–7 amber and 8–9 red. Status 10 hides the bar, and
         * any other value leaves its colour and width as they were.
         */
        private fun setBatteryStatus(vehicleEntity: Vehicle) {
            val backgroundRed = ContextCompat.getColor(context, R.color.colorRed)
            val backgroundAmber = ContextCompat.getColor(context, R.color.colorAmber)
            val backgroundGreen = ContextCompat.getColor(context, R.color.colorGreen)
            // The full width is read from the container's layout params on every bind, so the
            // level bar's width is always derived from it and never from its own earlier, shrunken
            // width.
            val width = view.findViewById<View>(R.id.batteryViewStandby).layoutParams.width
            val percentageArray =
                context.resources.getStringArray(R.array.percentages_array)
            view.findViewById<TextView>(R.id.txtBatteryPercentageStandby).setText(
                percentageArray[vehicleEntity.batteryStatus])
            view.findViewById<View>(R.id.batteryLevelViewStandby).toggleGone(true)
            when (vehicleEntity.batteryStatus) {
                0 -> {
                    view.findViewById<View>(R.id.batteryLevelViewStandby)
                        .setBackgroundColor(backgroundGreen)
                    view.findViewById<View>(R.id.batteryLevelViewStandby).layoutParams.width = width
                }

                1 -> {
                    view.findViewById<View>(R.id.batteryLevelViewStandby)
                        .setBackgroundColor(backgroundGreen)
                    view.findViewById<View>(R.id.batteryLevelViewStandby).layoutParams.width =
                        (width * .9).toInt()
                }

                2 -> {
                    view.findViewById<View>(R.id.batteryLevelViewStandby)
                        .setBackgroundColor(backgroundGreen)
                    view.findViewById<View>(R.id.batteryLevelViewStandby).layoutParams.width =
                        (width * .8).toInt()
                }

                3 -> {
                    view.findViewById<View>(R.id.batteryLevelViewStandby)
                        .setBackgroundColor(backgroundGreen)
                    view.findViewById<View>(R.id.batteryLevelViewStandby).layoutParams.width =
                        (width * .7).toInt()
                }

                4 -> {
                    view.findViewById<View>(R.id.batteryLevelViewStandby)
                        .setBackgroundColor(backgroundGreen)
                    view.findViewById<View>(R.id.batteryLevelViewStandby).layoutParams.width =
                        (width * .6).toInt()
                }

                5 -> {
                    view.findViewById<View>(R.id.batteryLevelViewStandby)
                        .setBackgroundColor(backgroundAmber)
                    view.findViewById<View>(R.id.batteryLevelViewStandby).layoutParams.width =
                        (width * .5).toInt()
                }

                6 -> {
                    view.findViewById<View>(R.id.batteryLevelViewStandby)
                        .setBackgroundColor(backgroundAmber)
                    view.findViewById<View>(R.id.batteryLevelViewStandby).layoutParams.width =
                        (width * .4).toInt()
                }

                7 -> {
                    view.findViewById<View>(R.id.batteryLevelViewStandby)
                        .setBackgroundColor(backgroundAmber)
                    view.findViewById<View>(R.id.batteryLevelViewStandby).layoutParams.width =
                        (width * .3).toInt()
                }

                8 -> {
                    view.findViewById<View>(R.id.batteryLevelViewStandby)
                        .setBackgroundColor(backgroundRed)
                    view.findViewById<View>(R.id.batteryLevelViewStandby).layoutParams.width =
                        (width * .2).toInt()
                }

                9 -> {
                    view.findViewById<View>(R.id.batteryLevelViewStandby)
                        .setBackgroundColor(backgroundRed)
                    view.findViewById<View>(R.id.batteryLevelViewStandby).layoutParams.width =
                        (width * .1).toInt()
                }

                // Status 10 hides the level bar. It is made visible again before this switch on
                // every bind, so a recycled holder shows it for later vehicles.
                10 -> {
                    val viewBattery = view.findViewById<View>(R.id.batteryLevelViewStandby)
                    viewBattery.toggleGone(false)
                }
                else -> {

                }
            }
        }

        /**
         * Modes 0 and 1 both show the unknown icon with the none text. Any other value outside 0–5
         * writes nothing, so a recycled holder keeps the previous vehicle's mode text and icon in
         * that slot.
         */
        private fun manageDeviceModeState(mode: Int, modeState: Int) {
            when (mode) {
                0, 1 -> setMode(R.drawable.ic_unknown, R.string.none, modeState)
                2 -> setMode(R.drawable.ic_mode_standby, R.string.standby, modeState)
                3 -> setMode(R.drawable.ic_mode_transport, R.string.transport, modeState)
                4 -> setMode(R.drawable.ic_mode_monitoring, R.string.monitoring, modeState)
                5 -> setMode(R.drawable.ic_mode_theft, R.string.theft, modeState)
            }
        }

        /**
         * modeState 1 hides the current-mode label, text and icon, and 2 hides the pending set.
         * Any other value does nothing.
         */
        private fun hideViews(modeState: Int) {
            when (modeState) {
                1 -> {
                    view.findViewById<TextView>(R.id.lblCurrent).toggleVisibility(false)
                    view.findViewById<TextView>(R.id.txtCurrent).toggleVisibility(false)
                    view.findViewById<ImageView>(R.id.imgCurrent).toggleVisibility(false)
                }

                2 -> {
                    view.findViewById<TextView>(R.id.lblPending).toggleVisibility(false)
                    view.findViewById<TextView>(R.id.txtPending).toggleVisibility(false)
                    view.findViewById<ImageView>(R.id.imgPending).toggleVisibility(false)
                }
            }
        }

        /**
         * modeState picks which pair gets the text and icon: 1 writes the current pair and 2 the
         * pending pair. Other values change nothing.
         */
        private fun setMode(imageResource: Int, textResource: Int, modeState: Int) {
            when (modeState) {
                1 -> {
                    view.findViewById<TextView>(R.id.txtCurrent).text = context.getString(textResource)
                    view.findViewById<ImageView>(R.id.imgCurrent).setImageResource(imageResource)
                }
                2 -> {
                    view.findViewById<TextView>(R.id.txtPending).text = context.getString(textResource)
                    view.findViewById<ImageView>(R.id.imgPending).setImageResource(imageResource)
                }
            }
        }
    }


    /**
     * These values must stay distinct, because getItemViewType produces them and
     * onCreateViewHolder switches on them to choose a layout.
     */
    companion object {
        const val MODE = 0
        const val CONFIG = 1
        const val RECOVERY = 2
    }
}
