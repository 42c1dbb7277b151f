/*
 * A fragment-scoped presenter that holds the same VideoPlayerViewModel instance Hilt injects into
 * the fragment.
 */
package landezo.matrixtelematics.com.matrixfleet.view.videoPlayer

import dagger.hilt.android.scopes.FragmentScoped
import javax.inject.Inject

import landezo.matrixtelematics.com.matrixfleet.base.BasePresenter

@FragmentScoped
class VideoPlayerPresenter @Inject constructor(val viewModel: VideoPlayerViewModel) : BasePresenter()
