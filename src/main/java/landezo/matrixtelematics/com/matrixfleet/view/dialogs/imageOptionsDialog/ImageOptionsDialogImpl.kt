/*
 * Builds a picker AlertDialog from dialog_image_picker, with rows for viewing, deleting, camera
 * and gallery, and shares a downloaded image. Both show overloads inflate the same layout and
 * attach the same listeners. They differ only in how they decide the visibility of the view and
 * delete rows: one uses an ImageDialogMode int, the other uses canViewImage and whether
 * deleteBlock is null. Every click dismisses the dialog before running its action. Camera and
 * gallery clicks also store their code in _dialogAction, which action exposes afterwards.
 * startShareIntent downloads the image, writes it to a share file and hands the resulting Uri to
 * IntentHelper.
 */
package landezo.matrixtelematics.com.matrixfleet.view.dialogs.imageOptionsDialog

import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.extentions.toggleGone
import landezo.matrixtelematics.com.matrixfleet.utils.downloadHelper.DownloadHelper
import landezo.matrixtelematics.com.matrixfleet.utils.fileHelper.FileHelper
import landezo.matrixtelematics.com.matrixfleet.utils.intentHelper.IntentHelper

class ImageOptionsDialogImpl @Inject constructor (@ApplicationContext val context: Context,
                                                  private val intentHelper: IntentHelper,
                                                  private var fileHelper: FileHelper,
                                                  private var downloadHelper: DownloadHelper): ImageOptionsDialog {

    /**
     * This annotation has source retention only, so nothing stops any Int reaching the mode
     * overload; a value outside 0..3 passes neither mode check, and the view and delete rows keep
     * their inflated visibility.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ImageDialogMode {
        companion object {
            const val SIMPLE = 0
            const val VIEW_PICTURE_ONLY = 1
            const val DELETE_PICTURE_ONLY = 2
            const val FULL = 3
        }
    }

    /**
     * Holds the Uri of the most recent share file and is overwritten on every startShareIntent
     * call.
     */
    private var tempImageUri: Uri? = null
    /**
     * Backing value for action. It is -1 until a camera or gallery row is clicked, and it keeps
     * that code on this instance until the next such click.
     */
    private var _dialogAction = -1

    /**
     * The download and the file write run on Dispatchers.IO, so the caller's thread is not
     * blocked. If createShareFile yields null, no share intent is started and nothing reports the
     * failure.
     */
    override suspend fun startShareIntent(fragment: Fragment, imgUlr: String) {
        withContext(Dispatchers.IO) {
            tempImageUri = fileHelper.createShareFile(fragment, downloadHelper.downloadImage(imgUlr))
            tempImageUri?.let {
                intentHelper.shareImageIntent(it)
            }
        }
    }

    /**
     * The view argument is used only to find android.R.id.content as the inflation parent;
     * attachToRoot is false, and setView later hands the layout to the dialog.
     */
    override fun showImageOptionsDialog(vehicleId: Int, fragment: Fragment, view: View, filePathModifier: String, @ImageDialogMode mode: Int, navigateTo: (() -> Unit)?, deleteBlock: (() -> Unit)?) {
        val mBuilder  = AlertDialog.Builder(fragment.activity)
        val mAlertDialog = mBuilder.create()
        // Sets width to wrap content and height to 600 pixels on the dialog window.
        mAlertDialog.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, 600)
        mAlertDialog.setTitle(R.string.image_picker_title)
        val dialogView = LayoutInflater.from(fragment.activity).inflate(R.layout.dialog_image_picker, view.findViewById(android.R.id.content), false)

        // VIEW_PICTURE_ONLY and FULL show the view group; SIMPLE and DELETE_PICTURE_ONLY leave it
        // as inflated.
        if (mode == ImageDialogMode.VIEW_PICTURE_ONLY || mode == ImageDialogMode.FULL ) {
            val grpViewPictures  = dialogView.findViewById<Group>(R.id.grpViewPictures)
            grpViewPictures.toggleGone(visible = true)
        }
        // DELETE_PICTURE_ONLY and FULL show the delete container.
        if (mode == ImageDialogMode.DELETE_PICTURE_ONLY || mode == ImageDialogMode.FULL) {
            val containerDelete  = dialogView.findViewById<ConstraintLayout>(R.id.containerDelete)
            containerDelete.toggleGone(visible = true)
        }

        // This listener is attached whatever the mode, so if navigateTo is null a click only
        // dismisses the dialog.
        dialogView.findViewById<ConstraintLayout>(R.id.containerViewPictures).setOnClickListener {
            mAlertDialog.dismiss()
            navigateTo?.invoke()
        }

        dialogView.findViewById<ConstraintLayout>(R.id.containerDelete).setOnClickListener {
            mAlertDialog.dismiss()
            deleteBlock?.invoke()
        }

        // _dialogAction is set before dismiss and before the intent starts, so action already
        // reads CAMERA when those run.
        dialogView.findViewById<ConstraintLayout>(R.id.constraintCamera).setOnClickListener {
            _dialogAction = ImageOptionsDialogImpl.CAMERA
            mAlertDialog.dismiss()
            intentHelper.getImageFromCameraIntent(vehicleId, fragment, filePathModifier)
        }

        dialogView.findViewById<ConstraintLayout>(R.id.constraintGallery).setOnClickListener {
            _dialogAction = ImageOptionsDialogImpl.GALLERY
            mAlertDialog.dismiss()
            intentHelper.getImageFromGalleryIntent(fragment)
        }
        mAlertDialog.setView(dialogView)
        mAlertDialog.show()
    }

    /**
     * Unlike the mode overload, this one hides rows: a false canViewImage or a null deleteBlock
     * hides the matching row. navigateTo is required here and receives imgUrl.
     */
    override fun showImageOptionsDialog(vehicleId: Int, fragment: Fragment, view: View, filePathModifier: String, imgUrl: String, canViewImage: Boolean, navigateTo: (imgUrl: String) -> Unit, deleteBlock: (() -> Unit)? ) {
        val mBuilder  = AlertDialog.Builder(fragment.activity)
        val mAlertDialog = mBuilder.create()
        mAlertDialog.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, 600)
        mAlertDialog.setTitle(R.string.image_picker_title)
        val dialogView = LayoutInflater.from(fragment.activity).inflate(R.layout.dialog_image_picker, view.findViewById(android.R.id.content), false)

        // Here a missing permission or a null deleteBlock hides the option, the opposite value
        // from the mode-based overload.
        if (!canViewImage) {
            val grpViewPictures  = dialogView.findViewById<Group>(R.id.grpViewPictures)
            grpViewPictures.toggleGone(visible = false)
        }

        if (deleteBlock == null) {
            val containerDelete  = dialogView.findViewById<ConstraintLayout>(R.id.containerDelete)
            containerDelete.toggleGone(visible = false)
        }

        dialogView.findViewById<ConstraintLayout>(R.id.containerViewPictures).setOnClickListener {
            mAlertDialog.dismiss()
            navigateTo.invoke(imgUrl)
        }

        dialogView.findViewById<ConstraintLayout>(R.id.containerDelete).setOnClickListener {
            mAlertDialog.dismiss()
            deleteBlock?.invoke()
        }

        dialogView.findViewById<ConstraintLayout>(R.id.constraintCamera).setOnClickListener {
            _dialogAction = ImageOptionsDialogImpl.CAMERA
            mAlertDialog.dismiss()
            intentHelper.getImageFromCameraIntent(vehicleId, fragment, filePathModifier)
        }

        dialogView.findViewById<ConstraintLayout>(R.id.constraintGallery).setOnClickListener {
            _dialogAction = ImageOptionsDialogImpl.GALLERY
            mAlertDialog.dismiss()
            intentHelper.getImageFromGalleryIntent(fragment)
        }
        mAlertDialog.setView(dialogView)
        mAlertDialog.show()
    }

    override val action: Int
        get() = _dialogAction

    /**
     * Codes that action can return besides -1.
     */
    companion object {
        const val SHARE   = 0
        const val GALLERY = 1
        const val CAMERA  = 2
    }
}
