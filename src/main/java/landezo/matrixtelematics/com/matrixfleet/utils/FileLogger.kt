/*
 * Keeps one BLE log text file, bleOutput.txt, under the app's external Documents/Logs directory,
 * and lets the user send it through a share chooser limited to email apps. createLogFile creates
 * the directory and file when they are missing. emailLog builds a path to the same file and
 * exposes it through a FileProvider content URI. checkReadWriteStoragePermission reports whether
 * both storage permissions are granted.
 */
package landezo.matrixtelematics.com.matrixfleet.utils

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_SEND
import android.content.Intent.ACTION_SENDTO
import android.content.Intent.EXTRA_STREAM
import android.content.Intent.EXTRA_SUBJECT
import android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider.getUriForFile
import java.io.File
import java.io.IOException
import landezo.matrixtelematics.com.matrixfleet.AppDelegate
import landezo.matrixtelematics.com.matrixfleet.R

class FileLogger(val context: Context) {

    @SuppressLint("QueryPermissionsNeeded")
    fun emailLog() {
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.absolutePath + "/Logs/" + File.separator + "bleOutput.txt")
        // The authority must match a FileProvider declared in the manifest, and the path must fall
        // under one of its configured paths; otherwise getUriForFile throws
        // IllegalArgumentException.
        val uri = getUriForFile(context, "landezo.matrixtelematics.com.matrixfleet", file)
        val intentSendTo = Intent(ACTION_SENDTO)
        val intent = Intent(ACTION_SEND)
        intent.putExtra(EXTRA_STREAM, uri)
        intentSendTo.data = Uri.parse("mailto:")
        intent.putExtra(EXTRA_SUBJECT, "BLE log file")
        // Lets the chosen app read the content URI, which it could not open otherwise.
        intent.addFlags(FLAG_GRANT_READ_URI_PERMISSION)
        // The mailto: selector limits the chooser to apps that handle email, while the ACTION_SEND
        // intent still carries the attachment and subject.
        intent.selector = intentSendTo
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.beacon_id)))
        } catch (e: Exception) {
        }
    }

    @Throws(IOException::class)
    fun createLogFile(): File {
        val dir = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.absolutePath + "/Logs")
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.absolutePath + "/Logs/" + File.separator + "bleOutput.txt")
        // The directory must exist first, because createNewFile throws IOException when the parent
        // is missing.
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // An existing file is left untouched, so earlier log content is kept.
        if (!file.exists()) file.createNewFile()
        return file
    }

    fun checkReadWriteStoragePermission(): Boolean {
        // Checks against the application context from AppDelegate rather than the constructor's
        // context; the result is true only when both permissions are granted.
        val permissionWriteCheck = ActivityCompat.checkSelfPermission(AppDelegate.getAppContext(), WRITE_EXTERNAL_STORAGE)
        val permissionReadCheck = ActivityCompat.checkSelfPermission(AppDelegate.getAppContext(), READ_EXTERNAL_STORAGE)
        return permissionWriteCheck == PackageManager.PERMISSION_GRANTED && permissionReadCheck == PackageManager.PERMISSION_GRANTED
    }

    fun createLog(message: String) {
    }
}
