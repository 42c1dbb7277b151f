/*
 * Builds an ImageOptionsDialogImpl from an Android Context plus intent, file and download helpers,
 * each drawn from its own provider. The providers are stored at construction. Every get call
 * fetches all four values and hands them to newInstance, which passes them to the dialog's
 * constructor in the order context, intent helper, file helper, download helper.
 */
package landezo.matrixtelematics.com.matrixfleet.view.dialogs.imageOptionsDialog;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.utils.downloadHelper.DownloadHelper;
import landezo.matrixtelematics.com.matrixfleet.utils.fileHelper.FileHelper;
import landezo.matrixtelematics.com.matrixfleet.utils.intentHelper.IntentHelper;

public final class ImageOptionsDialogImpl_Factory implements Factory<ImageOptionsDialogImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<IntentHelper> intentHelperProvider;

  private final Provider<FileHelper> fileHelperProvider;

  private final Provider<DownloadHelper> downloadHelperProvider;

  public ImageOptionsDialogImpl_Factory(Provider<Context> contextProvider,
      Provider<IntentHelper> intentHelperProvider, Provider<FileHelper> fileHelperProvider,
      Provider<DownloadHelper> downloadHelperProvider) {
    this.contextProvider = contextProvider;
    this.intentHelperProvider = intentHelperProvider;
    this.fileHelperProvider = fileHelperProvider;
    this.downloadHelperProvider = downloadHelperProvider;
  }

  /**
   * No caching here: each call yields a new dialog object, while the four dependencies are
   * whatever their providers return at that moment.
   */
  @Override
  public ImageOptionsDialogImpl get() {
    return newInstance(contextProvider.get(), intentHelperProvider.get(), fileHelperProvider.get(), downloadHelperProvider.get());
  }

  public static ImageOptionsDialogImpl_Factory create(Provider<Context> contextProvider,
      Provider<IntentHelper> intentHelperProvider, Provider<FileHelper> fileHelperProvider,
      Provider<DownloadHelper> downloadHelperProvider) {
    return new ImageOptionsDialogImpl_Factory(contextProvider, intentHelperProvider, fileHelperProvider, downloadHelperProvider);
  }

  /**
   * Usable directly when the four objects are already at hand, bypassing the providers.
   */
  public static ImageOptionsDialogImpl newInstance(Context context, IntentHelper intentHelper,
      FileHelper fileHelper, DownloadHelper downloadHelper) {
    return new ImageOptionsDialogImpl(context, intentHelper, fileHelper, downloadHelper);
  }
}
