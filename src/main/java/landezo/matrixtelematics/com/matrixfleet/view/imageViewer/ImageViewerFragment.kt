/*
 * Shows one picture loaded from a URL handed over in the fragment arguments and lets the user
 * share it by tapping it. The URL is read once the view exists, kept in a field, and handed to the
 * presenter both on tap and again from the permission callback, so a share that was stopped for a
 * missing permission can be retried with the same picture.
 */
package landezo.matrixtelematics.com.matrixfleet.view.imageViewer

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.base.BasePresenter
import landezo.matrixtelematics.com.matrixfleet.utils.imageHelper.ImageHelper

@AndroidEntryPoint(FragmentMVVM::class)
class ImageViewerFragment : Hilt_ImageViewerFragment() {

    @Inject
    lateinit var imageHelper : ImageHelper

    @Inject
    lateinit var presenter : ImageViewerPresenter

    @Inject
    override lateinit var viewModel : ImageViewerViewModel

    /**
     * Kept as a field so the permission callback, which receives no URL, can share the same
     * picture.
     */
    var imgUrl = ""

    override fun viewName() = javaClass.simpleName
    /**
     * Hands the injected presenter to the base class as this view's presenter.
     */
    override val viewPresenter: BasePresenter get() = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(R.string.image_viewer)

        // The fragment must be built through newInstance, or arguments is null and this throws; a
        // Bundle without the key gives an empty URL.
        imgUrl = arguments!!.getString(IMG_URL, "")

        val imgPicture = requireView().findViewById<ImageView>(R.id.imgPicture)
        imageHelper.loadImageIntoView(imgUrl, imgPicture, activity!!, R.drawable.ic_photo)
        // Tapping the picture shares it; the share file asks for the permissions it still lacks.
        imgPicture.setOnClickListener { presenter.shareImage(imgUrl, this) }
    }

    /**
     * Shares once the permission is granted; after a refusal nothing is shared (sharing again
     * would ask again).
     */
    override fun readWriteExternalStoragePermissionDialogFinished(permissionAccepted : Boolean) {
       if (permissionAccepted) presenter.shareImage(imgUrl, this)
    }

    override fun layoutRes() = R.layout.layout_image_view

    companion object {
        /**
         * Stores the URL under IMG_URL, the key onViewCreated reads it back from.
         */
        fun newInstance(imgUrl : String) = ImageViewerFragment().apply {
            arguments = Bundle().apply {
                putString(IMG_URL, imgUrl)
            }
        }

        private const val IMG_URL = "IMG_URL"
    }
}
