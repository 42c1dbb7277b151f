/*
 * Declares the call a Dagger component uses to fill a VideoDownloadFragment's injected fields.
 */
package landezo.matrixtelematics.com.matrixfleet.view.videoDownload;

public interface VideoDownloadFragment_GeneratedInjector {
  void injectVideoDownloadFragment(VideoDownloadFragment videoDownloadFragment);
}
