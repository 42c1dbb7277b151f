/*
 * Shows one row per vehicle (image, registration number and device type label) and passes taps
 * back to the listener. setVehicleList swaps in a new list, after which every visible row is bound
 * again by onBindViewHolder. Each bind also sets a fresh click handler for the row.
 */
package landezo.matrixtelematics.com.matrixfleet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnVehicleConfigClickListener
import landezo.matrixtelematics.com.matrixfleet.model.CustomVehicleListItem
import landezo.matrixtelematics.com.matrixfleet.utils.DeviceTypes

class ConfigAdapter (
    private val context: Context,
    private var configVehicleList: List<CustomVehicleListItem>,
    private val listener: OnVehicleConfigClickListener

) : RecyclerView.Adapter<ConfigAdapter.ConfigViewHolder>() {

    /**
     * Swaps in the new list and redraws every row without comparing items, so even unchanged rows
     * are bound again.
     */
    fun setVehicleList(configList: List<CustomVehicleListItem>) {
        configVehicleList = configList
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfigViewHolder {
        return ConfigViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_config, parent, false)
        )
    }

    override fun getItemCount(): Int {
       return configVehicleList.size
    }

    override fun onBindViewHolder(holder: ConfigViewHolder, position: Int) {
       holder.bind(configVehicleList[position], listener)
    }

    inner class ConfigViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(vehicle: CustomVehicleListItem, listener:OnVehicleConfigClickListener) {
            // A null URL and an empty URL are handled alike: the image is cleared to transparent.
            // This clearing is needed because a recycled row would otherwise keep the previous
            // vehicle's picture.
            if (vehicle.vehicle.vehicleImageUrl != null && vehicle.vehicle.vehicleImageUrl !="") {
                Picasso.get().load(vehicle.vehicle.vehicleImageUrl)
                    .into(view.findViewById<ImageView>(R.id.imgVehicleType))
            }else{
                view.findViewById<ImageView>(R.id.imgVehicleType).setImageResource(android.R.color.transparent)
            }
            view.findViewById<TextView>(R.id.txtVRN).text = vehicle.vehicle.registrationNumber
            view.findViewById<TextView>(R.id.txtDevice).text = DeviceTypes.getType(vehicle.vehicle.deviceType)

            // The handler is replaced on every bind, so it refers to the vehicle now shown. The
            // position is read when the tap happens, and it can be RecyclerView.NO_POSITION (-1)
            // if the row is no longer in the adapter.
            itemView.setOnClickListener {
                listener.onItemClick(vehicle, this.adapterPosition)
            }

        }
    }
}
