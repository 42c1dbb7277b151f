/*
 * Supplies a new ModeSelectViewModel on each get, from one shared factory instance.
 */
package landezo.matrixtelematics.com.matrixfleet.view.modeSelect;

import dagger.internal.Factory;

public final class ModeSelectViewModel_Factory implements Factory<ModeSelectViewModel> {
  @Override
  public ModeSelectViewModel get() {
    return newInstance();
  }

  public static ModeSelectViewModel_Factory create() {
    // Returns the single factory in InstanceHolder; the JVM builds it once, when that nested class
    // is first used.
    return InstanceHolder.INSTANCE;
  }

  public static ModeSelectViewModel newInstance() {
    return new ModeSelectViewModel();
  }

  private static final class InstanceHolder {
    private static final ModeSelectViewModel_Factory INSTANCE = new ModeSelectViewModel_Factory();
  }
}
