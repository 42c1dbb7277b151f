/*
 * Supplies a fresh InboxViewModel on every get, through a single shared factory object.
 */
package landezo.matrixtelematics.com.matrixfleet.view.inbox;

import dagger.internal.Factory;

public final class InboxViewModel_Factory implements Factory<InboxViewModel> {
  @Override
  public InboxViewModel get() {
    return newInstance();
  }

  public static InboxViewModel_Factory create() {
    // Returns the one factory kept in InstanceHolder, which is built when that nested class is
    // first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static InboxViewModel newInstance() {
    return new InboxViewModel();
  }

  private static final class InstanceHolder {
    private static final InboxViewModel_Factory INSTANCE = new InboxViewModel_Factory();
  }
}
