/*
 * One image entry from the list endpoint. Moshi maps the JSON keys Id, Index and ImageURL onto
 * these mutable properties.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.picture.api.response

import com.squareup.moshi.Json

class PicturesResponse(@Json(name = "Id")
                       var id: Int,

                       @Json(name = "Index")
                       var index: Int,

                       @Json(name = "ImageURL")
                       var imageUrl: String)
