/*
 * Drives the gallery screen's picture list by loading, uploading and deleting pictures through the
 * repository and helper. Loading state, results and errors go to the shared
 * BeaconGalleryViewModel. Each public action runs in a coroutine from BasePresenter's launch, and
 * an upload or a successful delete ends by reloading the list.
 */
package landezo.matrixtelematics.com.matrixfleet.view.gallery

import android.graphics.Bitmap
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import dagger.hilt.android.scopes.ActivityRetainedScoped
import javax.inject.Inject
import kotlinx.coroutines.launch
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.base.BasePresenter
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.data.picture.pictureRepository.PicturesRepository
import landezo.matrixtelematics.com.matrixfleet.utils.picturesRepositoryHelper.PicturesRepositoryHelper

@ActivityRetainedScoped
class BeaconGalleryPresenter @Inject constructor(
    private val viewModel: BeaconGalleryViewModel,
    private val picturesRepository: PicturesRepository,
    private val picturesHelper: PicturesRepositoryHelper
): BasePresenter() {

    /**
     * Id used by the parameterless getPictures() and by deleteImage() reloads; it stays -1 until a
     * caller assigns it, so set it before calling those.
     */
    var serviceId: Int = -1
    fun getPictures() {
        launch {
            getPictures(serviceId, -1)
        }
    }

    /**
     * Brackets the helper call with loading on and off; the helper is handed sendPictures for a
     * list-and-position pair and setError for failures.
     */
    internal suspend fun getPictures(vehicleId: Int, adapterPosition: Int) {
        viewModel.setLoading(true)
        picturesHelper.getPictures(vehicleId,adapterPosition ,viewModel::sendPictures,
        viewModel::setError)
        viewModel.setLoading(false)
    }

    fun uploadPhoto(vehicleId: Int, adapterPosition: Int, selectedIndex: Int,  bitmap: Bitmap) {
        launch {
            viewModel.setLoading(true)
            // The upload's return value is not checked: the list is reloaded whatever it returns,
            // and that reload turns loading off.
            picturesRepository.uploadPictures(vehicleId, selectedIndex, bitmap )
            getPictures(vehicleId, adapterPosition)
        }

    }

    fun deleteImage(imgId: Int) {
        // An id of -1 is rejected at once, showing the error without starting a coroutine.
        if (imgId != -1) {
        launch {
            viewModel.setLoading(true)
            val deletePhoto = picturesRepository.deletePicture(imgId)
            if (deletePhoto is Ok) getPictures(serviceId, -1)
            if (deletePhoto is Err) viewModel.setError(ErrorInfo(resourceId = R.string.error_deleting_image))
            viewModel.setLoading(false)
        }} else viewModel.setError(ErrorInfo(resourceId = R.string.error_deleting_image))
    }

}
