/*
 * Declares one method receiving a BeaconGalleryFragment to have its fields injected.
 */
package landezo.matrixtelematics.com.matrixfleet.view.gallery;

public interface BeaconGalleryFragment_GeneratedInjector {
  void injectBeaconGalleryFragment(BeaconGalleryFragment beaconGalleryFragment);
}
