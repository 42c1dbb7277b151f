/*
 * Declares the hook a component calls to inject a ModeSelectFragment's dependencies.
 */
package landezo.matrixtelematics.com.matrixfleet.view.modeSelect;

public interface ModeSelectFragment_GeneratedInjector {
  void injectModeSelectFragment(ModeSelectFragment modeSelectFragment);
}
