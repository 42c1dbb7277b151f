/*
 * Supplies a new InboxDetailViewModel on each get, from one shared factory instance.
 */
package landezo.matrixtelematics.com.matrixfleet.view.inboxDetail;

import dagger.internal.Factory;

public final class InboxDetailViewModel_Factory implements Factory<InboxDetailViewModel> {
  @Override
  public InboxDetailViewModel get() {
    return newInstance();
  }

  public static InboxDetailViewModel_Factory create() {
    // Returns the single factory in InstanceHolder; the JVM creates it once, when that holder
    // class is first used.
    return InstanceHolder.INSTANCE;
  }

  public static InboxDetailViewModel newInstance() {
    return new InboxDetailViewModel();
  }

  private static final class InstanceHolder {
    private static final InboxDetailViewModel_Factory INSTANCE = new InboxDetailViewModel_Factory();
  }
}
