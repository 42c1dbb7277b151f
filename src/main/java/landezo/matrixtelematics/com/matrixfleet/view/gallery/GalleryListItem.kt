/*
 * Models the gallery's rows as a closed set: a stored picture, an add-picture slot and an empty
 * filler, with Type giving each its view type ID.
 */
package landezo.matrixtelematics.com.matrixfleet.view.gallery

import landezo.matrixtelematics.com.matrixfleet.database.data.picture.PictureEntity

sealed class GalleryListItem {
    class Picture(var picture: PictureEntity) : GalleryListItem()

    object AddPicture : GalleryListItem()

    object Empty : GalleryListItem()

    internal object Type {
        const val PICTURE = 0
        const val ADD_PICTURE = 1
        const val EMPTY = 2
    }
}
