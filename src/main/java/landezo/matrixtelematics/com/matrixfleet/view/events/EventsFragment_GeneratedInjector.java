package landezo.matrixtelematics.com.matrixfleet.view.events;

/**
 * Declares one method that fills the members of an EventsFragment.
 */
public interface EventsFragment_GeneratedInjector {
  void injectEventsFragment(EventsFragment eventsFragment);
}
