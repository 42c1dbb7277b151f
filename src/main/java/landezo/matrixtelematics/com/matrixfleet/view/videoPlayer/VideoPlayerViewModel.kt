/*
 * A fragment-scoped view model shared by the fragment and its presenter, with no state beyond
 * BaseViewModel.
 */
package landezo.matrixtelematics.com.matrixfleet.view.videoPlayer

import dagger.hilt.android.scopes.FragmentScoped
import javax.inject.Inject

import landezo.matrixtelematics.com.matrixfleet.base.BaseViewModel

@FragmentScoped
open class VideoPlayerViewModel @Inject constructor() : BaseViewModel()
