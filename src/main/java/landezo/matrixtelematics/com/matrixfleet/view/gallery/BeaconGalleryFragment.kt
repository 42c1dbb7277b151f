/*
 * Shows the pictures attached to a service in a two-column grid and lets the user add, replace,
 * view or delete them. On creation it reads the service id and flow flag from its arguments,
 * builds the adapter and asks the presenter to load pictures. Results arrive on the view model's
 * pictures channel and are pushed into the adapter. Tapping a cell stores the target adapter
 * position, picture index and a timestamp file-path modifier in fields, then opens the image
 * options dialog. The later image result reads those fields back to upload the bitmap, so they
 * must be set before the dialog opens.
 */
package landezo.matrixtelematics.com.matrixfleet.view.gallery

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.material.snackbar.Snackbar

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.android.synthetic.main.layout_pictures.*
import kotlinx.android.synthetic.main.layout_pictures.view.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.base.BasePresenter
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.data.picture.PictureEntity
import landezo.matrixtelematics.com.matrixfleet.extentions.collectSafe
import landezo.matrixtelematics.com.matrixfleet.extentions.toggleGone
import landezo.matrixtelematics.com.matrixfleet.helper.navigator.ScreenNavigator
import landezo.matrixtelematics.com.matrixfleet.ui.activities.MainActivity
import landezo.matrixtelematics.com.matrixfleet.utils.fileHelper.FileHelper
import landezo.matrixtelematics.com.matrixfleet.utils.imageHelper.ImageHelper
import landezo.matrixtelematics.com.matrixfleet.utils.intentHelper.IntentHelper
import landezo.matrixtelematics.com.matrixfleet.view.dialogs.imageOptionsDialog.ImageOptionsDialog

@AndroidEntryPoint(FragmentMVVM::class)
class BeaconGalleryFragment : Hilt_BeaconGalleryFragment() {

    @Inject
    lateinit var presenter: BeaconGalleryPresenter

    @Inject
    override lateinit var viewModel: BeaconGalleryViewModel

    @Inject
    lateinit var fileHelper: FileHelper

    @Inject
    lateinit var imageHelper: ImageHelper

    @Inject
    lateinit var imageOptionsDialog: ImageOptionsDialog

    @Inject
    lateinit var intentHelper: IntentHelper

    /**
     * Timestamp string renewed each time the options dialog opens; the same value goes to the
     * camera intent and is returned from getFilePathModifierForCameraResult.
     */
    var filePathMod = ""

    /**
     * Picture index for the pending add or replace; -1 when nothing is pending, and reset to -1
     * after each upload.
     */
    private var selectedIndex = -1

    /**
     * Adapter row the next upload targets; unlike selectedIndex it is not reset after an upload.
     */
    private var adapterPosition = -1

    /**
     * Id used by the delete confirmation; only updateImage sets it.
     */
    var selectedImgId = -1

    private lateinit var adapter: GalleryAdapter

    override fun viewName(): String {
        return this.javaClass.simpleName
    }

    override val viewPresenter: BasePresenter
        get() = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both keys must match those written in newInstance; arguments!! throws if the fragment
        // was created without arguments.
        presenter.serviceId = arguments!!.getInt("SERVICE_ID")
        setUpViews(arguments!!.getBoolean("BEACON_REGISTRATION_FLOW"))
        initAdapter()
        (activity!! as MainActivity).enableBackButton()
        activity?.setTitle(R.string.pictures)

        // Called after initAdapter because channel results go straight into the lateinit adapter.
        presenter.getPictures()
        registerOnClickListeners()
    }

    private fun setUpViews(beaconRegistrationFlow: Boolean) {
        // Outside beacon registration, toggleGone(false) is called on Previous and Finish; inside
        // it they stay as laid out.
        if(!beaconRegistrationFlow) {
            btnPrevious.toggleGone(false)
            btnFinish.toggleGone(false)
        }
    }

    private fun registerOnClickListeners() {
        btnPrevious.setOnClickListener {
            // Previous pops the back stack through the shared ScreenNavigator manager, while
            // Finish closes the whole activity.
            ScreenNavigator.fragmentManager.popBackStack()
        }
        btnFinish.setOnClickListener {
            activity!!.finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button finishes the activity instead of popping the back stack.
        if (item.itemId == android.R.id.home) {
            activity!!.finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun error(error: ErrorInfo) {
        // Every error shows a snackbar with its resource id; only code 1 also toggles the error
        // text.
        if (error.code == 1) viewGroup.txtError.toggleGone(true)
        Snackbar.make(coordinator, error.resourceId, Snackbar.LENGTH_LONG).show()
    }

    override fun subscriptions() {
        super.subscriptions()

        // Each emission is a pair of list and position. A position of -1 replaces the whole list;
        // any other value, e.g. (list, 3), calls the two-argument update for position 3.
        launch {
            viewModel.picturesChannel.asFlow()
                .collectSafe(this)
                .collect {
                    viewGroup.txtError.toggleGone(false)
                    if (it.second == -1) {
                        adapter.update(it.first)
                    } else {
                        adapter.update(it.first, it.second)
                    }
                }
        }
    }

    override fun cameraPermissionDialogFinished(permissionAccepted: Boolean) {
        if (permissionAccepted) {
            // The camera starts only after permission is granted, reusing the modifier chosen when
            // the dialog opened.
            intentHelper.getImageFromCameraIntent(presenter.serviceId, this, filePathMod)
        }
    }

    override fun onLoading(loading: Boolean) {
        progress.toggleGone(loading)
    }

    override fun imageResult(bitmap: Bitmap) {
        // Uses the position and index recorded by addNewImage or updateImage.
        presenter.uploadPhoto(
            presenter.serviceId,
            adapterPosition,
            selectedIndex,
            bitmap
        )
        selectedIndex = -1
    }

    override fun getFilePathModifierForCameraResult(): String {
        return filePathMod
    }

    /**
     * Asks for confirmation and deletes the currently selected image
     */
    private fun deleteImage() {
        // Deletion runs only on confirm and uses selectedImgId; cancel just dismisses the dialog.
        AlertDialog.Builder(activity!!)
            .setTitle(activity!!.getString(R.string.delete_picture)).setMessage(
            activity!!.getString(
                R.string.delete_confirmation
            )
        )
            .setPositiveButton(activity!!.getString(R.string.confirm)) { _, _ ->
                presenter.deleteImage(
                    selectedImgId
                )
            }
            .setNegativeButton(activity!!.getString(R.string.cancel)) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .show()
    }

    /**
     * Add a new image to the gallery
     *
     * @param numberOfBlankImages adapter position where the new image is added
     */
    private fun addNewImage(numberOfBlankImages: Int) {
        // The new index is one past the index of the picture just before this position. For
        // example, position 3 whose previous picture has index 5 gives 6, and position 0 gives 0.
        // The item at position - 1 must be a GalleryListItem.Picture for the cast to succeed.
        val index: Int = if (numberOfBlankImages > 0) {
            (adapter.pictures[numberOfBlankImages -1] as GalleryListItem.Picture).picture.index + 1
        } else {
            numberOfBlankImages
        }

        adapterPosition = numberOfBlankImages
        selectedIndex = index
        filePathMod = System.currentTimeMillis().toString()
        // Unlike updateImage, no viewer or delete callbacks are passed here.
        imageOptionsDialog.showImageOptionsDialog(
            presenter.serviceId,
            this,
            viewGroup,
            filePathMod,
            0
        )
    }

    /**
     * Update an image already present in the gallery
     *
     * @param picture     currently selected picture
     * @param imgUrl      currently selected picture Url
     * @param imageId     id of the currently selected picture
     */
    private fun updateImage(
        picture: PictureEntity,
        adapterIndex: Int,
        imgUrl: String,
        imageId: Int
    ) {
        // The target is recorded before the dialog opens, because the result callbacks read these
        // fields.
        adapterPosition = adapterIndex
        selectedIndex = picture.index
        selectedImgId = imageId

        filePathMod = System.currentTimeMillis().toString()
        // The dialog gets callbacks to open the full image through ScreenNavigator and to start
        // the delete confirmation.
        imageOptionsDialog.showImageOptionsDialog(
            presenter.serviceId,
            this,
            viewGroup,
            filePathMod,
            3,
            { ScreenNavigator.imageViewer(picture.imageUrl) },
            { deleteImage() })
    }

    /**
     * Initializes the RecyclerView with the Adapter
     */
    private fun initAdapter() {
        val context = activity!!
        // Taps on cells are routed back through these function references to addNewImage or
        // updateImage.
        adapter = GalleryAdapter(context, viewGroup.recyclerPictures, imageHelper, ::addNewImage, ::updateImage)

        // Grid column count.
        var span = 2

        viewGroup.recyclerPictures.layoutManager = GridLayoutManager(activity, span)
        viewGroup.recyclerPictures.adapter = adapter
    }

    companion object {
        /**
         * The vehicleId is stored under SERVICE_ID and becomes the presenter's serviceId in
         * onViewCreated.
         */
        fun newInstance(vehicleId: Int, beaconRegistrationFlow: Boolean): BeaconGalleryFragment {
            val fragment = BeaconGalleryFragment()
            val args = Bundle()
            args.putInt("SERVICE_ID", vehicleId)
            args.putBoolean("BEACON_REGISTRATION_FLOW", beaconRegistrationFlow)
            fragment.arguments = args
            return fragment
        }
    }

    override fun layoutRes() = R.layout.layout_pictures
}
