/*
 * Supplies VideoPlayerViewModel objects that take no dependencies. create always returns one
 * shared factory, which the holder class builds on first use. get builds a new view model on each
 * call.
 */
package landezo.matrixtelematics.com.matrixfleet.view.videoPlayer;

import dagger.internal.Factory;

public final class VideoPlayerViewModel_Factory implements Factory<VideoPlayerViewModel> {
  @Override
  public VideoPlayerViewModel get() {
    return newInstance();
  }

  public static VideoPlayerViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VideoPlayerViewModel newInstance() {
    return new VideoPlayerViewModel();
  }

  private static final class InstanceHolder {
    private static final VideoPlayerViewModel_Factory INSTANCE = new VideoPlayerViewModel_Factory();
  }
}
