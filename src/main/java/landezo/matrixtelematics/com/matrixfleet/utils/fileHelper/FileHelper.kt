/*
 * Declares file operations for app images: creating a directory, resolving files by name, and
 * producing a shareable Uri for a bitmap.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.fileHelper

import android.graphics.Bitmap
import android.net.Uri

import androidx.fragment.app.Fragment

import java.io.File

interface FileHelper {
    fun createDirectory(): File
    fun checkIfFileExists(file: File, fileName: String): Boolean
    fun getFile(parentDir: File, fileName: String): File
    fun createShareFile(fragment: Fragment, bitmap: Bitmap?): Uri?
}
