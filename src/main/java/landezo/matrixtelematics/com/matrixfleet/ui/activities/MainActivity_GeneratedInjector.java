/*
 * Declares the injection method that supplies MainActivity with its dependencies.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
