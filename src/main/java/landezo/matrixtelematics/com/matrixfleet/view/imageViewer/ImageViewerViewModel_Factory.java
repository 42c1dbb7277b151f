/*
 * Supplies ImageViewerViewModel objects through Dagger's Factory interface without dependencies;
 * each get() call constructs a brand-new view model.
 */
package landezo.matrixtelematics.com.matrixfleet.view.imageViewer;

import dagger.internal.Factory;

public final class ImageViewerViewModel_Factory implements Factory<ImageViewerViewModel> {
  @Override
  public ImageViewerViewModel get() {
    return newInstance();
  }

  public static ImageViewerViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ImageViewerViewModel newInstance() {
    return new ImageViewerViewModel();
  }

  /**
   * Loaded by the JVM on the first create() call, giving one shared, field-free factory instance
   * for all callers.
   */
  private static final class InstanceHolder {
    private static final ImageViewerViewModel_Factory INSTANCE = new ImageViewerViewModel_Factory();
  }
}
