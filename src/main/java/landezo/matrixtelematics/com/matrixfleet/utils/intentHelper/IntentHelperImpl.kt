/*
 * Builds and fires the app's outgoing intents: photo capture into a FileProvider file, gallery
 * pick, image sharing through a chooser, and street view or navigation at a coordinate. Camera and
 * gallery results return to the calling fragment. The share intent starts from the application
 * context, and the two map intents start from the given activity.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.intentHelper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.google.android.gms.maps.model.LatLng

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import landezo.matrixtelematics.com.matrixfleet.utils.fileHelper.FileHelper
import landezo.matrixtelematics.com.matrixfleet.utils.permissionHelper.PermissionHelper

/**
 * Camera results go to 123 and gallery results to 666, the codes FragmentMVVM.onActivityResult reads.
 */
class IntentHelperImpl @Inject constructor(
    private val fileHelper: FileHelper,
    private val permissionHelper: PermissionHelper,
    @ApplicationContext private val context: Context
) : IntentHelper {

    /**
     * Without the camera permission this only requests it; the fragment calls again from
     * cameraPermissionDialogFinished. The photo is written to Pictures/<app_name>/<filePathModifier>.jpg,
     * where ActivityResultHelper.onCameraResult reads it.
     */
    override fun getImageFromCameraIntent(vehicleId: Int, fragment: Fragment, filePathModifier: String) {
        if (!permissionHelper.requestCameraPermission(fragment)) return
        val file = fileHelper.getFile(fileHelper.createDirectory(), filePathModifier)
        // The authority must match the provider declared in the manifest, or getUriForFile throws
        // IllegalArgumentException. The content URI, together with the write grant, lets the
        // camera app fill the file.
        val uri = FileProvider.getUriForFile(context, "landezo.matrixtelematics.com.matrixfleet", file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        fragment.startActivityForResult(intent, 123)
    }

    override fun getImageFromGalleryIntent(fragment: Fragment) {
        fragment.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 666)
    }

    override fun shareImageIntent(uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The application context can start an activity only with FLAG_ACTIVITY_NEW_TASK. The
        // chooser is given no title.
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun mapsStreetViewIntent(activity: Activity, latLng: LatLng) {
        // The coordinates use Kotlin's default Double text. If no installed app handles this URI
        // scheme, startActivity throws ActivityNotFoundException; the same holds for the
        // navigation intent below.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("google.streetview:cbll=${latLng.latitude},${latLng.longitude}")))
    }

    override fun mapsNavigateIntent(activity: Activity, latLng: LatLng) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=${latLng.latitude},${latLng.longitude}")))
    }
}
