/*
 * Shares a picture found at a URL by downloading it to a bitmap, writing it to a share file
 * through the fragment and then firing a share intent. The steps run in order inside one coroutine
 * started by the base presenter's launch.
 */
package landezo.matrixtelematics.com.matrixfleet.view.imageViewer

import androidx.fragment.app.Fragment
import javax.inject.Inject
import kotlinx.coroutines.launch
import landezo.matrixtelematics.com.matrixfleet.base.BasePresenter
import landezo.matrixtelematics.com.matrixfleet.utils.downloadHelper.DownloadHelper
import landezo.matrixtelematics.com.matrixfleet.utils.fileHelper.FileHelper
import landezo.matrixtelematics.com.matrixfleet.utils.intentHelper.IntentHelper

class ImageViewerPresenter @Inject constructor(
    private val fileHelper: FileHelper,
    private val downloadHelper: DownloadHelper,
    private val intentHelper: IntentHelper
) : BasePresenter() {

    fun shareImage(imgUlr: String, fragment : Fragment){
        launch {
            val bitmap = downloadHelper.downloadImage(imgUlr)
            val shareFileUri = fileHelper.createShareFile(fragment, bitmap)
            // A null URI ends the call quietly; the fragment calls shareImage again once the
            // permission dialog is accepted.
            if (shareFileUri != null) {
                intentHelper.shareImageIntent(shareFileUri)
            }
        }
    }
}
