/*
 * Declares the hook a component calls to inject an InboxFragment's dependencies.
 */
package landezo.matrixtelematics.com.matrixfleet.view.inbox;

public interface InboxFragment_GeneratedInjector {
  void injectInboxFragment(InboxFragment inboxFragment);
}
