/*
 * Plays a video from a URL handed in through the fragment arguments. newInstance stores the URL in
 * a Bundle under a private key, and onViewCreated reads it back. It then ties a MediaController to
 * the layout's VideoView, sets the path, takes focus and starts playback. Hilt injects the view
 * model and presenter, and the presenter is exposed through viewPresenter.
 */
package landezo.matrixtelematics.com.matrixfleet.view.videoPlayer

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM
import android.os.Bundle
import android.view.View
import android.widget.MediaController
import android.widget.VideoView

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.base.BaseFragment

@AndroidEntryPoint(FragmentMVVM::class)
class VideoPlayerFragment : Hilt_VideoPlayerFragment() {

    override fun viewName(): String = this::class.java.simpleName

    @Inject
    override lateinit var viewModel: VideoPlayerViewModel

    @Inject
    lateinit var presenter: VideoPlayerPresenter

    override val viewPresenter: VideoPlayerPresenter
        get() = presenter

    override fun layoutRes(): Int = R.layout.layout_video_player


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.events_header)
        // The controller needs the attached activity as its context, so this throws if the
        // fragment has no activity.
        val mediaController = MediaController(activity!!)

        // A fragment built without newInstance has no arguments and throws here.
        val url = arguments!!.getString(VIDEO_URL)
        mediaController.setAnchorView(requireView().findViewById(R.id.videoPlayer))
        requireView().findViewById<VideoView>(R.id.videoPlayer)
                .setMediaController(mediaController)
        requireView().findViewById<VideoView>(R.id.videoPlayer).setVideoPath(url)
        requireView().findViewById<VideoView>(R.id.videoPlayer).requestFocus()
        requireView().findViewById<VideoView>(R.id.videoPlayer).start()
    }

    companion object {
        /**
         * The Bundle key is shared by newInstance and onViewCreated.
         */
        private const val VIDEO_URL = "VIDEO_URL"
        fun newInstance(url: String) = VideoPlayerFragment().apply {
            arguments = Bundle().apply {
                putString(VIDEO_URL, url)
            }
        }
    }
}
