/*
 * Supplies VideoDownloadViewModel objects that take no dependencies. create always returns one
 * shared factory, which the holder class builds on first use. get builds a new view model on each
 * call.
 */
package landezo.matrixtelematics.com.matrixfleet.view.videoDownload;

import dagger.internal.Factory;

public final class VideoDownloadViewModel_Factory implements Factory<VideoDownloadViewModel> {
  @Override
  public VideoDownloadViewModel get() {
    return newInstance();
  }

  public static VideoDownloadViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VideoDownloadViewModel newInstance() {
    return new VideoDownloadViewModel();
  }

  private static final class InstanceHolder {
    private static final VideoDownloadViewModel_Factory INSTANCE = new VideoDownloadViewModel_Factory();
  }
}
