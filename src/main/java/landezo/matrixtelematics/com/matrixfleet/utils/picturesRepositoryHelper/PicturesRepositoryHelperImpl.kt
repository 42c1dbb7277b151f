/*
 * Loads a vehicle's pictures from PicturesRepository and turns them into a ten-slot gallery list.
 * getPictures passes either that list, paired with the caller's adapter index, to the success
 * callback, or a fixed persistent error to the error callback. createConsolidatedList builds the
 * slots and can also be called alone.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.picturesRepositoryHelper

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import javax.inject.Inject
import kotlinx.coroutines.Job
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.data.picture.PictureEntity
import landezo.matrixtelematics.com.matrixfleet.database.data.picture.pictureRepository.PicturesRepository
import landezo.matrixtelematics.com.matrixfleet.view.gallery.GalleryListItem

class PicturesRepositoryHelperImpl @Inject constructor(
    private val picturesRepository: PicturesRepository,
) : PicturesRepositoryHelper {

    override suspend fun getPictures(
        vehicleId: Int,
        adapterIndex: Int,
        successBlock: ((Pair<ArrayList<GalleryListItem>, Int>) -> Job),
        errorBlock: (ErrorInfo) -> Job,
    ) {
        // The repository's own error value is dropped; every failure maps to TYPE_PERSISTENT with
        // the error_getting_pictures message.
        when (val picturesResult = picturesRepository.getPictures(vehicleId)) {
            is Ok -> successBlock(Pair(createConsolidatedList(picturesResult.value), adapterIndex))
            is Err -> errorBlock(
                ErrorInfo(
                    code = PicturesRepositoryHelperImpl.PicturesError.TYPE_PERSISTENT,
                    resourceId = R.string.error_getting_pictures
                )
            )
        }
    }

    // The gallery always holds 10 slots: pictures, then an add slot, then empty slots
    override fun createConsolidatedList(pictures: List<PictureEntity>): ArrayList<GalleryListItem> {
        val consolidatedList = arrayListOf<GalleryListItem>()

        // More than ten pictures cannot fit the slots, so an Error is thrown instead of returning
        // a list.
        if (pictures.size > 10)
            throw Error("Expected pictures list too large")

        // Slots follow each picture's index field, not the order the repository returned.
        for (picture in pictures.sortedBy { it.index }) {
            consolidatedList.add(GalleryListItem.Picture(picture))
        }

        // Three pictures give three Picture items, one AddPicture and six Empty; ten give no
        // AddPicture; none give AddPicture plus nine Empty.
        if (consolidatedList.size != 10)
            consolidatedList.add(GalleryListItem.AddPicture)


        while (consolidatedList.size != 10) {
            consolidatedList.add(GalleryListItem.Empty)
        }

        return consolidatedList
    }

    object PicturesError {
        const val TYPE_PERSISTENT = 1
    }
}
