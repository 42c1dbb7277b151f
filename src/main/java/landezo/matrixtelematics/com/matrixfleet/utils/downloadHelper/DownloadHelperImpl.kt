/*
 * Downloads an image over HTTP and decodes it into a Bitmap, with the blocking work done on the IO
 * dispatcher and any failure turned into a null result.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.downloadHelper

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log

import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadHelperImpl @Inject constructor() :
    DownloadHelper {
    override suspend fun downloadImage(url: String): Bitmap? {
        // Assigned inside the lambda; it stays null if connecting, reading or decoding throws, or
        // if decodeStream cannot decode the bytes.
        var bitmap: Bitmap? = null
        // Moves the blocking network read off the caller's thread; the suspend call resumes only
        // after the block finishes.
        withContext(Dispatchers.IO) {
            try {
                val connection: HttpURLConnection =
                    URL(url).openConnection() as HttpURLConnection
                connection.doInput = true
                connection.connect()
                val input: InputStream = connection.inputStream
                bitmap = BitmapFactory.decodeStream(input)
            } catch (e: Exception) {
                // Every exception is logged and swallowed, so callers see only null.
                Log.e("downloadImage", "Exception: ${e.localizedMessage}")
            }
        }


        return bitmap
    }
}
