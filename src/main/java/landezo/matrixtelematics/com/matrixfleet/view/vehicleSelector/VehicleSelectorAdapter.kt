/*
 * Shows vehicles in a RecyclerView list where tapping a row reports its vehicle and, when
 * selection is enabled, a checkbox adds or removes it from a shared checked list. The host
 * supplies VehicleSelectorItem lists through setVehicleList or setFilter, and getItemViewType and
 * onBindViewHolder branch on the item subtype, though both subtypes end in VehicleViewHolder. Tick
 * state lives in checkedVehicles, is read back on every bind, and is reported whole through
 * vehicleChecked after each checkbox click.
 */
package landezo.matrixtelematics.com.matrixfleet.view.vehicleSelector

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api.response.VideoSummariesResponse
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleEntity
import landezo.matrixtelematics.com.matrixfleet.extentions.toggleGone

/**
 * vehicleChecked receives the checkedVehicles list itself rather than a copy, so later ticks
 * change the list the receiver holds, while setSelectAll swaps in a new list that an earlier
 * receiver will not see.
 */
class VehicleSelectorAdapter(
    private val context: Context,
    private val vehicleClick: (VehicleEntity) -> Unit,
    private val vehicleChecked: (ArrayList<VehicleEntity>) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemViewType returns these values and onCreateViewHolder switches on them; any other
     * value makes onCreateViewHolder throw.
     */
    object ViewTypes {
        const val VEHICLE = 0
        const val VEHICLE_VIDEO_SUMMARIES = 1
    }

    /**
     * setVehicleList and setFilter store the caller's list by reference, so the caller and the
     * adapter share it.
     */
    var data: ArrayList<VehicleSelectorItem> = arrayListOf()

    var showDownloadRequestButton = false

    private var mSelectAll = false

    private var mSelectEnabled = true

    /**
     * bind tests membership with VehicleEntity.equals. Changing data never prunes this list, so a
     * ticked vehicle that is filtered out stays checked and reappears ticked.
     */
    var checkedVehicles: ArrayList<VehicleEntity> = arrayListOf()

    fun setVehicleList(vehicleList: ArrayList<VehicleSelectorItem>) {
        data = vehicleList

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            ViewTypes.VEHICLE -> {
                val layoutInflater = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_vehicle,
                    parent,
                    false
                )
                VehicleViewHolder(layoutInflater)
            }
            // Video rows use the same layout and holder as tracking rows and differ only in which
            // bind overload onBindViewHolder calls.
            ViewTypes.VEHICLE_VIDEO_SUMMARIES -> {
                val layoutInflater = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_vehicle,
                    parent,
                    false
                )
                VehicleViewHolder(layoutInflater)
            }
            else -> throw Exception("View type not allowed")
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The when is exhaustive over the sealed class, and the holder cast holds because both
        // view types create VehicleViewHolder.
        when (data[position]) {
            is VehicleSelectorItem.TrackingItem -> (holder as VehicleViewHolder).bind(data[position].vehicleEntity)
            is VehicleSelectorItem.VideoItem -> (holder as VehicleViewHolder).bind(data[position].vehicleEntity, (data[position] as VehicleSelectorItem.VideoItem).videoSummaries)
        }
    }

    override fun getItemViewType(position: Int) = when(data[position]) {
        is VehicleSelectorItem.TrackingItem -> ViewTypes.VEHICLE
        is VehicleSelectorItem.VideoItem -> ViewTypes.VEHICLE_VIDEO_SUMMARIES
    }

    override fun getItemCount(): Int = data.size

    /**
     * Does the same as setVehicleList: a full refresh with no diffing, so every visible row
     * rebinds.
     */
    fun setFilter(newList: ArrayList<VehicleSelectorItem>) {
        data = newList
        notifyDataSetChanged()
    }

    val isSelectEnabled: Boolean get() = mSelectEnabled

    /**
     * The redraw makes each row show or hide its checkbox and shift its padding, and
     * checkedVehicles is left untouched.
     */
    fun setSelectEnabled(selectEnabled: Boolean) {
        mSelectEnabled = selectEnabled
        notifyDataSetChanged()
    }

    val isSelectAll: Boolean get() = mSelectAll

    fun setSelectAll(selectAll: Boolean) {
        mSelectAll = selectAll
        // Select-all replaces the manual selection: with selectAll true checkedVehicles holds
        // every listed vehicle, otherwise it is emptied.
        checkedVehicles = if (selectAll) ArrayList(data.map { it.vehicleEntity }) else ArrayList()
        notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    inner class VehicleViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        private val txtVrn: TextView = view.findViewById(R.id.txtGpsVehicleReg) as TextView
        private val imgVehicleType: ImageView =
            view.findViewById<ImageView>(R.id.imgGPSVehicleType)
        val cbSelectVehicle: CheckBox = view.findViewById<CheckBox>(R.id.cbFavouriteSelect)
        private val layout: ConstraintLayout = view.findViewById(R.id.layoutGPSVehicleList)

        private val txtCrashCount: TextView = view.findViewById(R.id.txtCrash)
        private val txtPanicCount: TextView = view.findViewById(R.id.txtPanic)
        private val txtAccelCount: TextView = view.findViewById(R.id.txtAccel)
        private val txtDecelCount: TextView = view.findViewById(R.id.txtDecel)
        private val txtCornerCount: TextView = view.findViewById(R.id.txtCorner)
        private val txtDownloadCount: TextView = view.findViewById(R.id.txtDownload)

        /**
         * These look up the same ids as the txt fields above, so each lbl field is the same
         * TextView as its txt counterpart.
         */
        private val lblCrashCount: TextView = view.findViewById(R.id.txtCrash)
        private val lblPanicCount: TextView = view.findViewById(R.id.txtPanic)
        private val lblAccelCount: TextView = view.findViewById(R.id.txtAccel)
        private val lblDecelCount: TextView = view.findViewById(R.id.txtDecel)
        private val lblCornerCount: TextView = view.findViewById(R.id.txtCorner)
        private val lblDownloadCount: TextView = view.findViewById(R.id.txtDownload)

        /**
         * bind(vehicle) must run first because it calls toggleGone(false) on the six labels, and
         * the toggleGone(true) calls here override that; swapping the order would undo them.
         */
        fun bind(vehicle: VehicleEntity, summaries: VideoSummariesResponse) {
            bind(vehicle)

            lblCrashCount.toggleGone(true)
            lblPanicCount.toggleGone(true)
            lblAccelCount.toggleGone(true)
            lblDecelCount.toggleGone(true)
            lblCornerCount.toggleGone(true)
            lblDownloadCount.toggleGone(true)

            txtCrashCount.text = summaries.crashVideoCount.toString()
            txtPanicCount.text = summaries.panicVideoCount.toString()
            txtAccelCount.text = summaries.accelerationVideoCount.toString()
            txtDecelCount.text = summaries.decelerationVideoCount.toString()
            txtCornerCount.text = summaries.corneringVideoCount.toString()
            txtDownloadCount.text = summaries.downloadVideoCount.toString()
        }

        /**
         * A holder can be recycled from a video row, so the labels are reset here for tracking
         * rows.
         */
        fun bind(vehicle: VehicleEntity) {
            lblCrashCount.toggleGone(false)
            lblPanicCount.toggleGone(false)
            lblAccelCount.toggleGone(false)
            lblDecelCount.toggleGone(false)
            lblCornerCount.toggleGone(false)
            lblDownloadCount.toggleGone(false)

            txtVrn.text = vehicle.registrationNumber

            // Listeners are reassigned on every bind so that a recycled view reports its current
            // vehicle, not the one it last showed.
            view.setOnClickListener { vehicleClick.invoke(vehicle) }

            if (mSelectEnabled) {
                // The 40 left padding makes room for the visible checkbox, and the else branch
                // returns it to 8.
                layout.setPadding(40, 8, 8, 8)
                cbSelectVehicle.visibility = View.VISIBLE
            } else {
                layout.setPadding(8, 8, 8, 8)
                cbSelectVehicle.visibility = View.GONE
            }

            // Every rebind sets the box from checkedVehicles, so a row keeps its ticked state
            // after scrolling or any notifyDataSetChanged.
            cbSelectVehicle.isChecked = checkedVehicles.contains(vehicle)

            // A blank URL clears the image so that a recycled row does not keep the previous
            // vehicle's picture.
            if (vehicle.vehicleImageUrl != "") {
                Picasso.get().load(vehicle.vehicleImageUrl).into(imgVehicleType)
            } else {
                imgVehicleType.setImageResource(android.R.color.transparent)
            }

            // An OnClickListener fires only on user clicks, so setting isChecked during bind does
            // not add to or remove from checkedVehicles.
            cbSelectVehicle.setOnClickListener {
                if (cbSelectVehicle.isChecked) {
                    checkedVehicles.add(vehicle)
                } else {
                    checkedVehicles.remove(vehicle)
                }

                // After each add or remove, the whole list is reported, not just the vehicle that
                // changed.
                vehicleChecked.invoke(checkedVehicles)
            }
        }
    }
}
