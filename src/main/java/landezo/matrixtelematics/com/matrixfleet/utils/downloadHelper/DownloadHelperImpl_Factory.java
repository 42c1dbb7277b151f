/*
 * Dagger factory for DownloadHelperImpl, which needs no dependencies, so one stateless factory
 * instance is shared by every caller.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.downloadHelper;

import dagger.internal.Factory;

public final class DownloadHelperImpl_Factory implements Factory<DownloadHelperImpl> {
  @Override
  public DownloadHelperImpl get() {
    return newInstance();
  }

  public static DownloadHelperImpl_Factory create() {
    // The holder class is only loaded on first use, giving lazy, thread-safe creation of the
    // single factory.
    return InstanceHolder.INSTANCE;
  }

  public static DownloadHelperImpl newInstance() {
    return new DownloadHelperImpl();
  }

  private static final class InstanceHolder {
    private static final DownloadHelperImpl_Factory INSTANCE = new DownloadHelperImpl_Factory();
  }
}
