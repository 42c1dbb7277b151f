/*
 * Lists configuration options with their id, name, description and a coloured status label, and
 * allows at most one highlighted row. selectedItem is shared by two places: the holder's click
 * handler writes it, and onBindViewHolder reads it to paint the row grey or white. Tapping a row
 * reports the option and the new selected position (or -1) to the listener, then redraws the whole
 * list.
 */
package landezo.matrixtelematics.com.matrixfleet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnConfigOptionSelectedListener
import landezo.matrixtelematics.com.matrixfleet.model.ConfigOptionsListItem

class ConfigDetailsAdapter (
    private val context: Context,
    private var configOptionsList: List<ConfigOptionsListItem>,
    val listener: OnConfigOptionSelectedListener
) : RecyclerView.Adapter<ConfigDetailsAdapter.ConfigDetailsViewHolder>() {
    
    /**
     * Adapter position of the grey row, or -1 when no row is selected. setData does not reset it,
     * so after a list swap the highlight stays at the same index.
     */
    var selectedItem = -1

    fun setData(vehicleConfigOptionsList:List<ConfigOptionsListItem>){
        configOptionsList = vehicleConfigOptionsList
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfigDetailsViewHolder {
        return ConfigDetailsViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_config_options, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return configOptionsList.size
    }

    override fun onBindViewHolder(holder: ConfigDetailsViewHolder, position: Int) {
        holder.bind(configOptionsList[position])
        // Both branches set a background because a recycled row would otherwise keep the grey from
        // an earlier position.
        if (position == selectedItem) {
            holder.view.findViewById<ConstraintLayout>(R.id.cl_config_item)
                .setBackgroundResource(R.color.colorGrey)
        } else {
            holder.view.findViewById<ConstraintLayout>(R.id.cl_config_item)
                .setBackgroundResource(R.color.colorWhite)
        }
    }

    inner class ConfigDetailsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(config:ConfigOptionsListItem) {
            view.findViewById<TextView>(R.id.tv_config_id).text = config.configId.toString()
            view.findViewById<TextView>(R.id.tv_config_name).text = config.configName
            view.findViewById<TextView>(R.id.tv_config_description).text = config.configDescription

            // Current wins over pending when both flags are true, so the label shows "Current" in
            // green. When neither flag is set, the label is emptied so that no text is left over
            // from a recycled row.
            if (config.currentConfig){
                view.findViewById<TextView>(R.id.tv_config_status).text = "Current"
                view.findViewById<TextView>(R.id.tv_config_status).setTextColor(ContextCompat.getColor(context, R.color.colorGreen))
            } else if(config.pendingConfig){
                view.findViewById<TextView>(R.id.tv_config_status).text = "Pending"
                view.findViewById<TextView>(R.id.tv_config_status).setTextColor(ContextCompat.getColor(context, R.color.colorAmber))
            }else if(!config.currentConfig && !config.pendingConfig){
                view.findViewById<TextView>(R.id.tv_config_status).text = ""
                view.findViewById<TextView>(R.id.tv_config_status).setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
            }


            itemView.setOnClickListener {

                // Tapping the row that is already selected clears the selection. For example, with
                // selectedItem=3, a tap on row 3 sets -1 and reports -1, while a tap on row 5 sets
                // 5 and reports 5. The full redraw repaints both the old row and the new row.
                if (selectedItem == this.adapterPosition) {
                    selectedItem = -1
                    listener.onItemSelected(config,-1)
                    notifyDataSetChanged()
                } else {
                    selectedItem = this.adapterPosition
                    listener.onItemSelected(config,this.adapterPosition)
                    notifyDataSetChanged()
                }


            }
        }
    }

}
