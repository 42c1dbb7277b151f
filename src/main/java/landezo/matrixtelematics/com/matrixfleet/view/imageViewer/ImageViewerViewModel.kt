/*
 * An empty view model with no state, injected into the image viewer fragment.
 */
package landezo.matrixtelematics.com.matrixfleet.view.imageViewer

import javax.inject.Inject
import landezo.matrixtelematics.com.matrixfleet.base.BaseViewModel

class ImageViewerViewModel  @Inject constructor(

) : BaseViewModel()
