/*
 * Builds ImageViewerPresenter objects for Dagger from file, download and intent helper providers.
 * The constructor and create() only store the providers. get() queries each one once, in
 * constructor order, and passes the results to newInstance, so every get() yields a new presenter.
 */
package landezo.matrixtelematics.com.matrixfleet.view.imageViewer;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.utils.downloadHelper.DownloadHelper;
import landezo.matrixtelematics.com.matrixfleet.utils.fileHelper.FileHelper;
import landezo.matrixtelematics.com.matrixfleet.utils.intentHelper.IntentHelper;

public final class ImageViewerPresenter_Factory implements Factory<ImageViewerPresenter> {
  private final Provider<FileHelper> fileHelperProvider;

  private final Provider<DownloadHelper> downloadHelperProvider;

  private final Provider<IntentHelper> intentHelperProvider;

  public ImageViewerPresenter_Factory(Provider<FileHelper> fileHelperProvider,
      Provider<DownloadHelper> downloadHelperProvider,
      Provider<IntentHelper> intentHelperProvider) {
    this.fileHelperProvider = fileHelperProvider;
    this.downloadHelperProvider = downloadHelperProvider;
    this.intentHelperProvider = intentHelperProvider;
  }

  @Override
  public ImageViewerPresenter get() {
    // Helpers are resolved at this call, not when the factory is made, so each presenter gets
    // whatever the bindings yield at build time.
    return newInstance(fileHelperProvider.get(), downloadHelperProvider.get(), intentHelperProvider.get());
  }

  /**
   * Returns a new factory per call rather than a shared holder instance, since each factory keeps
   * its own providers.
   */
  public static ImageViewerPresenter_Factory create(Provider<FileHelper> fileHelperProvider,
      Provider<DownloadHelper> downloadHelperProvider,
      Provider<IntentHelper> intentHelperProvider) {
    return new ImageViewerPresenter_Factory(fileHelperProvider, downloadHelperProvider, intentHelperProvider);
  }

  /**
   * Direct construction path taking already resolved helpers, usable without a factory or
   * providers.
   */
  public static ImageViewerPresenter newInstance(FileHelper fileHelper,
      DownloadHelper downloadHelper, IntentHelper intentHelper) {
    return new ImageViewerPresenter(fileHelper, downloadHelper, intentHelper);
  }
}
