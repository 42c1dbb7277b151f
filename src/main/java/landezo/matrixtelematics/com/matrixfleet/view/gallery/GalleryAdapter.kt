/*
 * Shows a gallery in a RecyclerView as picture, add-picture and empty rows, each sized to a fifth
 * of the list's measured height. getItemViewType maps each GalleryListItem subtype to a Type
 * constant, and onCreateViewHolder inflates the matching layout. onBindViewHolder then lets each
 * holder set its height and click handling. Taps go back to the caller through blockAddImage or
 * blockUpdateImage, and callers replace the data through update.
 */
package landezo.matrixtelematics.com.matrixfleet.view.gallery

import android.app.Activity
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.database.data.picture.PictureEntity
import landezo.matrixtelematics.com.matrixfleet.utils.imageHelper.ImageHelper

class GalleryAdapter(private val context: Activity, recyclerView: RecyclerView, val imageHelper: ImageHelper,
                     val blockAddImage: (position: Int) -> Unit,
                     val blockUpdateImage: (picture: PictureEntity, position: Int, imageUrl: String, pictureID: Int) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by getItemCount, getItemViewType and PictureViewHolder; update swaps in the caller's
     * list by reference rather than copying it.
     */
    var pictures: ArrayList<GalleryListItem> = ArrayList()
    /**
     * Stays 0 until the first global layout callback, so rows bound before then get a height of 0.
     */
    private var viewHeight: Int = 0

    init {
        // Keep track of the list height so rows can be sized relative to it
        val vto: ViewTreeObserver = recyclerView.viewTreeObserver
        if (vto.isAlive) {
            // The anonymous listener is kept by no field, so nothing here removes it, and
            // viewHeight follows every later layout pass.
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewHeight = recyclerView.height
                }

            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The constants must match those returned by getItemViewType; any other value throws.
        return when (viewType) {
            GalleryListItem.Type.PICTURE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_picture, parent, false)
                PictureViewHolder(view)
            }
            GalleryListItem.Type.ADD_PICTURE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_add_picture, parent, false)
                AddPictureViewHolder(view)
            }
            GalleryListItem.Type.EMPTY -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_empty, parent, false)
                EmptyViewHolder(view)
            }
            else -> {
                throw Exception("Invalid view type")
            }
        }
    }

    override fun getItemCount(): Int {
        return pictures.count()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder class; only PictureViewHolder needs the item at this position.
        when (holder) {
            is PictureViewHolder -> {
                holder.bind(pictures[position])
            }
            is AddPictureViewHolder -> {
                holder.bind()
            }
            is EmptyViewHolder -> {
                holder.bind()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The when needs no else because GalleryListItem is sealed, so a new subtype forces a new
        // branch here.
        val viewType = when (pictures[position]) {
            is GalleryListItem.Picture -> GalleryListItem.Type.PICTURE
            is GalleryListItem.AddPicture -> GalleryListItem.Type.ADD_PICTURE
            is GalleryListItem.Empty -> GalleryListItem.Type.EMPTY
        }
        return viewType
    }

    // Each row takes a fifth of the list height
    fun resizeViewHeight(): Int {
        val metrics = DisplayMetrics()
        this.context.windowManager.defaultDisplay.getMetrics(metrics)
        // Example: a list 1000 px tall gives 200 px rows.
        return viewHeight / 5
    }

    inner class PictureViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(galleryListItem: GalleryListItem) {
            // The cast holds because this holder is only created for PICTURE, which
            // getItemViewType gives only to Picture items.
            val picture = (galleryListItem as GalleryListItem.Picture).picture
            itemView.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resizeViewHeight())
            val imageUrl = picture.imageUrl
            imageHelper.loadImageIntoView(imageUrl, itemView.findViewById(R.id.imgPicture), context, R.drawable.ic_photo)

            itemView.setOnClickListener {
                // adapterPosition is read at tap time, so it reflects the row's current place
                // rather than its place when bound.
                blockUpdateImage(picture, adapterPosition, picture.imageUrl, picture.id)
            }
        }
    }

    inner class AddPictureViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind() {
            itemView.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resizeViewHeight())
            itemView.setOnClickListener {
                blockAddImage(adapterPosition)
            }
        }
    }

    inner class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind() {
            itemView.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resizeViewHeight())
        }
    }

    fun update(pictures: ArrayList<GalleryListItem>) {
        this.pictures = pictures
        // Rebinds every row; the other overload redraws just one.
        notifyDataSetChanged()
    }

    fun update(pictures: ArrayList<GalleryListItem>, position: Int) {
        this.pictures = pictures
        // Only the row at position is redrawn, so the new list must match the old one everywhere
        // else or other rows keep stale content.
        notifyItemChanged(position)
    }
}
