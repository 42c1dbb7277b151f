/*
 * Declares the hook a component calls to inject an InboxDetailFragment's dependencies.
 */
package landezo.matrixtelematics.com.matrixfleet.view.inboxDetail;

public interface InboxDetailFragment_GeneratedInjector {
  void injectInboxDetailFragment(InboxDetailFragment inboxDetailFragment);
}
