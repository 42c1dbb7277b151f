/*
 * Declares the call a Dagger component uses to fill a VideoPlayerFragment's injected fields.
 */
package landezo.matrixtelematics.com.matrixfleet.view.videoPlayer;

public interface VideoPlayerFragment_GeneratedInjector {
  void injectVideoPlayerFragment(VideoPlayerFragment videoPlayerFragment);
}
