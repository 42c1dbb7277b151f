/*
 * Upload payload that Moshi writes under the capitalized JSON keys ServiceId, Index and ImageData.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.picture.api.request

import com.squareup.moshi.Json

class PicturesRequest(@Json(name = "ServiceId") val serviceId: Int,
                      @Json(name = "Index") val index: Int,
                      @Json(name = "ImageData") val imageData: String)
