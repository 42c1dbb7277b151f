/*
 * Hands out new PicturesCacheRepository instances, which take no dependencies; the factory itself
 * is one shared object that InstanceHolder creates on first use.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.picture.pictureRepository;

import dagger.internal.Factory;

public final class PicturesCacheRepository_Factory implements Factory<PicturesCacheRepository> {
  @Override
  public PicturesCacheRepository get() {
    return newInstance();
  }

  public static PicturesCacheRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PicturesCacheRepository newInstance() {
    return new PicturesCacheRepository();
  }

  /**
   * Class loading delays building the shared factory until create is first called.
   */
  private static final class InstanceHolder {
    private static final PicturesCacheRepository_Factory INSTANCE = new PicturesCacheRepository_Factory();
  }
}
