package landezo.matrixtelematics.com.matrixfleet.utils.picturesRepositoryHelper

import kotlin.Pair
import kotlinx.coroutines.Job
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.data.picture.PictureEntity
import landezo.matrixtelematics.com.matrixfleet.view.gallery.GalleryListItem

interface PicturesRepositoryHelper {

    /** This function loads the saved pictures of a vehicle and passes them as a list of [GalleryListItem],
     * together with [adapterIndex], to [successBlock], or an error to [errorBlock].
     * @param vehicleId The id of the vehicle whose pictures are loaded
     */
    suspend fun getPictures(
        vehicleId: Int,
        adapterIndex: Int,
        successBlock: ((Pair<ArrayList<GalleryListItem>, Int>) -> Job),
        errorBlock: (
        ErrorInfo
            ) -> Job
    )

    /**
     * Builds the fixed list of ten gallery slots; more than ten pictures throws an Error.
     */
    fun createConsolidatedList(pictures: List<PictureEntity>): ArrayList<GalleryListItem>
}
