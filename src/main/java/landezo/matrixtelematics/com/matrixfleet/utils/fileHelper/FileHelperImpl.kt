/*
 * Manages image files under the app-specific external Pictures directory. checkIfFileExists and
 * getFile both turn a base name into "<name>.jpg" inside a given parent, so they agree on the same
 * path. createShareFile writes a bitmap as a low-quality JPEG only after both permission checks
 * pass, then exposes it through FileProvider as a content Uri.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.fileHelper

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.util.Log

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import javax.inject.Inject

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.utils.permissionHelper.PermissionHelper

class FileHelperImpl @Inject constructor(
    @ApplicationContext val context: Context,
    val permissionHelper: PermissionHelper
) : FileHelper {

    /**
     * Builds a folder named after the app_name string resource inside the external Pictures
     * directory.
     */
    override fun createDirectory(): File {
        val path = context
            .getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            ?.absolutePath
        val dir = File(
            (path + "/"
                    + context
                .getString(R.string.app_name))
        )
        // mkdir creates only the final folder, which is enough because getExternalFilesDir creates
        // the Pictures directory itself when it returns a path.
        if (!dir.exists()) {
            dir.mkdir()
        }
        return dir
    }

    override fun checkIfFileExists(parentDir: File, fileName: String): Boolean {
        val jpegName = fileName + FileHelperImpl.JPEG
        return File(parentDir, jpegName).exists()
    }

    override fun getFile(parentDir: File, fileName: String): File {
        val jpegName = fileName + FileHelperImpl.JPEG
        return File(parentDir, jpegName)
    }

    override fun createShareFile(fragment: Fragment, bitmap: Bitmap?): Uri? {
        var deliver: Uri? = null

        // The && short-circuits, so the storage check runs only after the camera check returns
        // true; if either returns false, null is returned.
        if (permissionHelper.requestCameraPermission(fragment) &&
            permissionHelper.requestReadWriteStoragePermission(fragment)
        ) {
            val imagePath = File(context.getCacheDir(), "images")
            val model = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

            try {
                imagePath.mkdir()
                // The name is fixed, so each call overwrites the previous share file.
                val shareFile = File(model, "to-share" + ".jpg")
                val fos = FileOutputStream(shareFile)
                // Quality 10 of 100 favours a small file over image fidelity.
                bitmap!!.compress(Bitmap.CompressFormat.JPEG, 10, fos)
                fos.flush()
                fos.close()
                // The authority must match a FileProvider declared in the manifest, and shareFile
                // must lie in a path that provider exposes.
                deliver = FileProvider.getUriForFile(
                    context,
                    "landezo.matrixtelematics.com.matrixfleet",
                    shareFile
                )
            } catch (e: IOException) {
                Log.e("createShareFile", "Exception: ${e.localizedMessage}")
            }
        }

        return deliver
    }

    companion object {
        const val SERVICE_PREFIX = ""
        const val JPEG = ".jpg"
    }
}
