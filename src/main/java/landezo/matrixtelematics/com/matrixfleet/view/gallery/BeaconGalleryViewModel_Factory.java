/*
 * Supplies BeaconGalleryViewModel objects through Dagger's Factory interface without dependencies;
 * each get() call constructs a brand-new view model.
 */
package landezo.matrixtelematics.com.matrixfleet.view.gallery;

import dagger.internal.Factory;

public final class BeaconGalleryViewModel_Factory implements Factory<BeaconGalleryViewModel> {
  @Override
  public BeaconGalleryViewModel get() {
    return newInstance();
  }

  public static BeaconGalleryViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BeaconGalleryViewModel newInstance() {
    return new BeaconGalleryViewModel();
  }

  /**
   * Loaded by the JVM on the first create() call, giving one shared, field-free factory instance
   * for all callers.
   */
  private static final class InstanceHolder {
    private static final BeaconGalleryViewModel_Factory INSTANCE = new BeaconGalleryViewModel_Factory();
  }
}
