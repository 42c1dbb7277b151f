/*
 * Declares one method receiving an ImageViewerFragment to have its fields injected.
 */
package landezo.matrixtelematics.com.matrixfleet.view.imageViewer;

public interface ImageViewerFragment_GeneratedInjector {
  void injectImageViewerFragment(ImageViewerFragment imageVViewerFragment);
}
