/*
 * Shows a live list of fleet vehicles in a RecyclerView. Vehicles flagged as recovering get a
 * short row with only registration and image, and all others get a full row with speed, asset,
 * location, last update, status icon and a selection checkbox. The adapter holds the current list,
 * the unit preference and the select-mode flag, and each setter replaces that state and calls
 * notifyDataSetChanged so visible rows rebind. Checked state lives on each CustomVehicleListItem,
 * so getCheckedVehicles rebuilds the id list from the items, and each toggle or select-all reports
 * it to the CheckedChangedIdsListener.
 */
package landezo.matrixtelematics.com.matrixfleet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import java.text.DecimalFormat

import kotlin.math.ceil
import kotlin.math.floor

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.interfaces.CheckedChangedIdsListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnVehicleClickListener
import landezo.matrixtelematics.com.matrixfleet.model.CustomVehicleListItem
import landezo.matrixtelematics.com.matrixfleet.model.Vehicle
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper
import landezo.matrixtelematics.com.matrixfleet.utils.Utils

class VehicleLiveLocationAdapter(private var vehicleList: MutableList<CustomVehicleListItem>, private val mContext: Context,
                                 private val mCheckedChangedListener: CheckedChangedIdsListener,
                                 private val mListener: OnVehicleClickListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only remembers the last value given to setSelectAll; toggling single rows does not change
     * it.
     */
    private var selectAll: Boolean = false
    internal var mSelectEnabled = false
    private val mCheckedVehicles = ArrayList<Int>()
    /**
     * Read in VehicleLiveLocationViewHolder.bind, where 1 gives mph and 2 gives kph; any other
     * value, including the starting 0, writes no speed text.
     */
    private var mUnitPreference = 0

    object Types {
        const val NORMAL = 0
        const val RECOVERY = 1
    }

    /**
     * viewType comes from getItemViewType, so only the two Types values reach here; anything else
     * throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder : RecyclerView.ViewHolder
        when (viewType) {
            Types.RECOVERY -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.list_item_live_location_recovery, parent, false)
                holder = RecoveryViewHolder(view)
            }
            Types.NORMAL -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.vehicle_list_row, parent, false)
                holder = VehicleLiveLocationViewHolder(view)
            }
            else -> {
                throw Exception("Illegal view holder type")
            }
        }
        return holder
    }

    /**
     * A vehicle with recovering true gets the recovery layout, and every other vehicle gets the
     * full row.
     */
    override fun getItemViewType(position: Int): Int {
        val vehicle = vehicleList[position].vehicle
        return when (vehicle.recovering) {
            true -> Types.RECOVERY
            false -> Types.NORMAL
        }
    }

    fun setVehicleList(vehicleList: MutableList<CustomVehicleListItem>) {
        this.vehicleList = vehicleList
        notifyDataSetChanged()
    }

    fun setUnitPreference(unitPreference: Int) {
        mUnitPreference = unitPreference
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VehicleLiveLocationViewHolder -> {
                holder.bind(vehicleList[position], mListener, mCheckedChangedListener)
            }
            is RecoveryViewHolder -> {
                val vehicle = vehicleList[position].vehicle
                holder.bind(vehicle)
            }
        }
    }

    override fun getItemCount(): Int {
        return vehicleList.size
    }

    /**
     * Copies newList into a fresh list, so later changes to newList do not change the rows. The
     * items themselves are shared, so their checked flags carry over.
     */
    fun setFilter(newList: ArrayList<CustomVehicleListItem>) {
        val list = mutableListOf<CustomVehicleListItem>()
        list.addAll(newList)
        vehicleList = list
        notifyDataSetChanged()
    }

    /**
     * Walks only the current, possibly filtered, list in its order and collects serverId of each
     * checked item. It returns an empty list when nothing is checked.
     */
    fun getCheckedVehicles(): ArrayList<Int> {
        val checked = arrayListOf<Int>()
        vehicleList.forEach {
            if (it.checked) {
                checked += it.vehicle.serverId
            }
        }

        return checked
    }

    fun setSelectEnabled(enabled: Boolean) {
        mSelectEnabled = enabled
        notifyDataSetChanged()
    }

    fun isSelectEnabled(): Boolean {
        return mSelectEnabled
    }

    /**
     * Items that cannot be checked are forced to false even when selecting all. The listener is
     * told only after the rows are refreshed.
     */
    fun setSelectAll(selectAll: Boolean) {
        this.selectAll = selectAll
        vehicleList.forEach {
            if (it.isCanBeChecked) {
                it.checked = selectAll
            } else {
                it.checked = false
            }
        }
        notifyDataSetChanged()
        mCheckedChangedListener.onCheckedChanged(getCheckedVehicles())
    }

    fun isSelectAll() : Boolean {
        return selectAll
    }

    inner class RecoveryViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        private val imgVehicle = view.findViewById<ImageView>(R.id.imgVehicleType)!!
        private val txtVrn = view.findViewById<TextView>(R.id.txtVRN)!!

        /**
         * An empty URL clears the image to transparent, so a recycled holder does not keep another
         * vehicle's picture.
         */
        fun bind(vehicle: Vehicle) {
            txtVrn.text = vehicle.registrationNumber
            if (vehicle.vehicleImageUrl != "") {
                Picasso.get().load(vehicle.vehicleImageUrl).into(imgVehicle)
            } else {
                imgVehicle.setImageResource(android.R.color.transparent)
            }
        }
    }

    inner class VehicleLiveLocationViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        private val txtVrn = view.findViewById<TextView>(R.id.txtVRN)!!
        private val txtSpeed = view.findViewById<TextView>(R.id.txtSpeed)!!
        private val txtAsset = view.findViewById<TextView>(R.id.txtAsset)!!
        private val txtLocation = view.findViewById<TextView>(R.id.txtLocation)!!
        private val txtLastUpdated = view.findViewById<TextView>(R.id.txtLastUpdate)!!
        private val imgVehicle = view.findViewById<ImageView>(R.id.imgVehicleType)!!
        private val imgVehicleStatus = view.findViewById<ImageView>(R.id.imgVehicleStatus)!!
        private val cbSelectVehicle = view.findViewById<CheckBox>(R.id.cbSelectVehicle)!!

        fun bind(vehicle: CustomVehicleListItem, listener: OnVehicleClickListener , checkedChangedListener: CheckedChangedIdsListener) {
            // The formatter uses the default locale, so grouping separators follow the device
            // settings.
            val formatter = DecimalFormat()
            formatter.isDecimalSeparatorAlwaysShown = false

            // gpsTime must not be null here, or the non-null assertion throws during binding.
            val lastUpdatedLocalTime = DateTimeHelper.convertInLocalTime(vehicle.vehicle.gpsTime!!, "dd/MM/yy HH:mm")
            // The speed is floored first. For example, 37.8 becomes 37, and mph shows 37 because
            // ceil of a whole number leaves it unchanged. Only the converted kph value can be
            // rounded up by ceil.
            var speed = floor(vehicle.vehicle.speed).toInt()

            txtVrn.text = vehicle.vehicle.registrationNumber

            // 1 = miles, 2 = kilometres
            if (mUnitPreference == 1) {
                txtSpeed.text =
                        formatter.format(ceil(speed.toDouble())) + " mph"
            } else if (mUnitPreference == 2) {

                val speedInKPH = Utils.convertMilesToKilometres(speed.toDouble())
                txtSpeed.text =  formatter.format(ceil(speedInKPH)) + " kph"
            }

            if (vehicle.vehicle.asset == null || vehicle.vehicle.asset == "") {
                txtAsset.setText(R.string.unknown)
            } else {
                txtAsset.text = vehicle.vehicle.asset
            }

            // The address is shown only when both street and town are non-empty; if either is
            // missing, the whole location reads unknown.
            if (vehicle.vehicle.street == null || vehicle.vehicle.town == null || vehicle.vehicle.street == "" || vehicle.vehicle.town == "") {
                txtLocation.setText(R.string.unknown)
            } else {
                val address = """${vehicle.vehicle.street}, ${vehicle.vehicle.town}"""
                txtLocation.text = address
            }
            // The check is made on the formatted local-time text, so it matches only when the
            // conversion yields exactly this string.
            if (lastUpdatedLocalTime == "01/01/01 00:00") {
                txtLastUpdated.setText(R.string.unknown)
            } else {
                txtLastUpdated.text = lastUpdatedLocalTime
            }

            if (mSelectEnabled && vehicle.isCanBeChecked) {
                cbSelectVehicle.visibility = View.VISIBLE
            } else {
                cbSelectVehicle.visibility = View.GONE
            }

            // Set on every bind because holders are reused. Otherwise a recycled checkbox would
            // show the previous vehicle's state.
            cbSelectVehicle.isChecked = vehicle.checked

            // Listeners are reassigned on each bind so they act on the item now bound.
            // notifyItemChanged rebinds just this row, then the listener gets the full checked id
            // list.
            cbSelectVehicle.setOnClickListener {
                if (vehicle.isCanBeChecked) {
                    vehicle.checked = !vehicle.checked
                    notifyItemChanged(adapterPosition)
                    checkedChangedListener.onCheckedChanged(getCheckedVehicles())
                }
            }

            // In select mode a tap on a checkable row toggles it like the checkbox does. Otherwise
            // the tap opens the vehicle through the click listener.
            itemView.setOnClickListener {
                if (mSelectEnabled && vehicle.isCanBeChecked) {
                    vehicle.checked = !vehicle.checked
                    notifyItemChanged(adapterPosition)
                    checkedChangedListener.onCheckedChanged(getCheckedVehicles())
                } else {
                    listener.onItemClick(vehicle.vehicle)
                }
            }

            // A null or empty URL sets a transparent image to clear any image left from a recycled
            // row.
            if (vehicle.vehicle.vehicleImageUrl != null && vehicle.vehicle.vehicleImageUrl != "") {

                Picasso.get().load(vehicle.vehicle.vehicleImageUrl).into(imgVehicle)

            } else {
                imgVehicle.setImageResource(android.R.color.transparent)

            }

            when {
                // Journey with idle shows the pause icon, and journey without idle shows the road
                // icon. No journey shows the parked icon whatever the idle flag is.
                vehicle.vehicle.isIdleStatus && vehicle.vehicle.isJourneyStatus -> {
                    imgVehicleStatus.setImageResource(R.drawable.ic_pause)
                }
                vehicle.vehicle.isJourneyStatus && !vehicle.vehicle.isIdleStatus -> {
                    imgVehicleStatus.setImageResource(R.drawable.ic_road)
                }
                (!vehicle.vehicle.isIdleStatus && !vehicle.vehicle.isJourneyStatus) || (!vehicle.vehicle.isJourneyStatus && vehicle.vehicle.isIdleStatus) -> {
                    imgVehicleStatus.setImageResource(R.drawable.ic_parked)
                }
                else -> {
                    imgVehicleStatus.setImageResource(R.drawable.ic_parked)
                }
            }
        }

    }

}
