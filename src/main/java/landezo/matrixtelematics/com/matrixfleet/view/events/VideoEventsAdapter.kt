/*
 * Shows a RecyclerView list that mixes event rows and video-link rows, all taken from one list of
 * VideoLinksItem wrappers. update swaps in a new list. getItemViewType maps each wrapper's
 * subclass to a view type, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder casts the item back and fills that holder. Both holders pass user taps out
 * through the streamVideo and downloadVideo callbacks, or open an already stored file directly.
 */
package landezo.matrixtelematics.com.matrixfleet.view.events

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import java.io.File

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.response.VehicleAndEvents
import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.response.VehicleAndVideoLinks
import landezo.matrixtelematics.com.matrixfleet.extentions.toggleGone
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper

/**
 * streamVideo receives a video URL to play; downloadVideo receives the wrapper of the row whose
 * video should be fetched.
 */
class VideoEventsAdapter(val context: Context,
                         val streamVideo: (String) -> Unit,
                         val downloadVideo: (VideoLinksItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order; positions given by RecyclerView index straight into this list.
     */
    var data: ArrayList<VideoLinksItem> = ArrayList()

    /**
     * Keeps a reference to the passed list rather than copying it, and notifyDataSetChanged makes
     * RecyclerView rebind every row with no per-item animation.
     */
    fun update(vehicleAndEvents: ArrayList<VideoLinksItem>) {
        this.data = vehicleAndEvents
        notifyDataSetChanged()
    }

    companion object {
        /**
         * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
         */
        const val EVENT = 0
        const val VIDEO_LINK = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            EVENT -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_event, parent, false)
                VehicleEventViewHolder(view)
            }
            VIDEO_LINK -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video_link, parent, false)
                VideoLinkViewHolder(view)
            }
            else -> {
                // Reached only for a type other than the two constants, which getItemViewType
                // never returns.
                throw Exception("Invalid view type: $viewType")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because getItemViewType maps EventItem to EVENT and LinkItem to
        // VIDEO_LINK, so each holder type only receives its matching wrapper.
        when (holder) {
            is VehicleEventViewHolder -> {
                val item = data.get(position)
                holder.bind((item as VideoLinksItem.EventItem).vehicleAndEvents)
            }
            is VideoLinkViewHolder -> {
                val item = data.get(position)
                holder.bind((item as VideoLinksItem.LinkItem).vehicleAndVideoLinks)
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        // No else branch is needed because VideoLinksItem is sealed; adding a subclass makes this
        // fail to compile until it is given a type.
        return when (data[position]) {
            is VideoLinksItem.EventItem -> EVENT

            is VideoLinksItem.LinkItem -> VIDEO_LINK
        }
    }


    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Row for an event: vehicle image, registration, formatted alert time, video kind label, and
     * watch and download buttons.
     */
    inner class VehicleEventViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        private val imgVehicle = view.findViewById<ImageView>(R.id.imgVehicleType)
        private val txtVrn = view.findViewById<TextView>(R.id.txtVRN)
        private val txtEventTime = view.findViewById<TextView>(R.id.txtEventTime)
        private val txtVideoType = view.findViewById<TextView>(R.id.txtVideoType)

        private val btnWatch = view.findViewById<ImageView>(R.id.btnWatch)

        private val btnDownload = view.findViewById<ImageView>(R.id.btnDownload)

        fun bind(vehicleAndEvent: VehicleAndEvents) {
            // Alert type 15 is a crash, 16 a panic button video
            when (vehicleAndEvent.event.alertType) {
                15 -> {
                    txtVideoType.text = context.getString(R.string.crash)
                }
                16 -> {
                    txtVideoType.text = context.getString(R.string.panic_video)
                }
            }

            // The download icon is tinted amber when a local copy exists and accent otherwise, so
            // the same button shows whether a tap opens or fetches.
            if (vehicleAndEvent.event.hasLocalFile) {
                btnDownload.setColorFilter(ContextCompat.getColor(context, R.color.colorAmber))

            } else {
                btnDownload.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent))

            }

            // Listeners are set on every bind, replacing those left by the item this recycled view
            // showed before; an empty URL makes the tap do nothing.
            btnWatch.setOnClickListener {
                if (vehicleAndEvent.event.primaryFileUrl.isNotEmpty()) {
                    streamVideo.invoke(vehicleAndEvent.event.primaryFileUrl)
                }
            }
            btnDownload.setOnClickListener {
                // Opens the stored file in an external video player when a local file is recorded,
                // otherwise asks the host to download it. FileProvider turns the path into a
                // content URI under the given authority, and the read-permission flag lets the
                // receiving app open it.
                if (vehicleAndEvent.event.hasLocalFile && vehicleAndEvent.event.localFileName.isNotEmpty()) {
                    val myFile = File(vehicleAndEvent.event.localFileName)
                    val photoURI = FileProvider.getUriForFile(context, "landezo.matrixtelematics.com.matrixfleet", myFile)
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(photoURI, "video/*")
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    context.startActivity(intent)
                } else {
                    downloadVideo.invoke(VideoLinksItem.EventItem(vehicleAndEvent))
                }

            }

            // With an empty URL the image resource is set to 0, clearing whatever picture the
            // recycled view held.
            if (vehicleAndEvent.vehicleEntity.vehicleImageUrl != "") {
                Picasso.get().load(vehicleAndEvent.vehicleEntity.vehicleImageUrl)
                        .into(imgVehicle)
            } else {
                imgVehicle.setImageResource(0)
            }

            txtVrn.text = vehicleAndEvent.vehicleEntity.registrationNumber
            // A null alert time becomes an empty string; the pattern gives two-digit day, month
            // and year with a 24-hour clock.
            txtEventTime.text = DateTimeHelper.convertInLocalTime(vehicleAndEvent.event.alertTime
                    ?: "", "dd/MM/yy HH:mm")
        }
    }


    /**
     * Row for a video link, with a status label and the same watch and download behaviour driven
     * by the link's own fields.
     */
    inner class VideoLinkViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        private val imgVehicle = view.findViewById<ImageView>(R.id.imgVehicleType)
        private val txtVrn = view.findViewById<TextView>(R.id.txtVRN)
        private val txtEventTime = view.findViewById<TextView>(R.id.txtEventTime)

        private val btnWatch = view.findViewById<ImageView>(R.id.btnWatch)

        private val btnDownload = view.findViewById<ImageView>(R.id.btnDownload)
        private val txtStatus = view.findViewById<TextView>(R.id.txtStatus)
        fun bind(vehicleAndVideoLinks: VehicleAndVideoLinks) {
            // getFriendlyName supplies a string resource id, which is resolved here through the
            // context.
            txtStatus.text = context.getString(vehicleAndVideoLinks.videoLinks.getFriendlyName())
            // Both buttons pass the same condition to toggleGone, so they are always shown or
            // hidden together.
            btnWatch.toggleGone(vehicleAndVideoLinks.videoLinks.downloadStatus == 1)
            btnDownload.toggleGone(vehicleAndVideoLinks.videoLinks.downloadStatus == 1)

            if (vehicleAndVideoLinks.vehicleEntity.vehicleImageUrl != "") {
                Picasso.get().load(vehicleAndVideoLinks.vehicleEntity.vehicleImageUrl)
                        .into(imgVehicle)
            } else {
                imgVehicle.setImageResource(0)
            }

            txtVrn.text = vehicleAndVideoLinks.vehicleEntity.registrationNumber
            txtEventTime.text = DateTimeHelper.convertInLocalTime(vehicleAndVideoLinks.videoLinks.startTime
                    ?: "", "dd/MM/yy HH:mm")

            if (vehicleAndVideoLinks.videoLinks.hasLocalFile) {
                btnDownload.setColorFilter(ContextCompat.getColor(context, R.color.colorAmber))

            } else {
                btnDownload.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent))

            }

            btnWatch.setOnClickListener {
                if (vehicleAndVideoLinks.videoLinks.videoUrl.isNotEmpty()) {
                    streamVideo.invoke(vehicleAndVideoLinks.videoLinks.videoUrl)
                }
            }
            btnDownload.setOnClickListener {
                // Unlike the event row, a tap here does nothing when the link has no video URL,
                // even if a local file is recorded.
                if (vehicleAndVideoLinks.videoLinks.videoUrl.isNotEmpty()) {
                    if (vehicleAndVideoLinks.videoLinks.hasLocalFile && vehicleAndVideoLinks.videoLinks.localFileName.isNotEmpty()) {
                        val myFile = File(vehicleAndVideoLinks.videoLinks.localFileName)
                        val photoURI = FileProvider.getUriForFile(context, "landezo.matrixtelematics.com.matrixfleet", myFile)
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setDataAndType(photoURI, "video/*")
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        context.startActivity(intent)
                    } else {
                        downloadVideo.invoke(VideoLinksItem.LinkItem(vehicleAndVideoLinks))
                    }

                }

            }


        }
    }
}
