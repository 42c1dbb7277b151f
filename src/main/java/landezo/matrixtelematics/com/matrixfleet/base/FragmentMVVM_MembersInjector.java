/*
 * Supplies FragmentMVVM's activityResultHelper field for Dagger. injectMembers takes one value
 * from the provider on each call and passes it to the static injectActivityResultHelper. That
 * method assigns the field directly, so the field must not be private. The constructor and create
 * only store the provider, and nothing is resolved until injection.
 */
package landezo.matrixtelematics.com.matrixfleet.base;

import dagger.MembersInjector;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.utils.activityResultsHelper.ActivityResultHelper;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FragmentMVVM_MembersInjector implements MembersInjector<FragmentMVVM> {
  private final Provider<ActivityResultHelper> activityResultHelperProvider;

  public FragmentMVVM_MembersInjector(
      Provider<ActivityResultHelper> activityResultHelperProvider) {
    this.activityResultHelperProvider = activityResultHelperProvider;
  }

  public static MembersInjector<FragmentMVVM> create(
      Provider<ActivityResultHelper> activityResultHelperProvider) {
    return new FragmentMVVM_MembersInjector(activityResultHelperProvider);
  }

  @Override
  public void injectMembers(FragmentMVVM instance) {
    injectActivityResultHelper(instance, activityResultHelperProvider.get());
  }

  public static void injectActivityResultHelper(FragmentMVVM instance,
      ActivityResultHelper activityResultHelper) {
    instance.activityResultHelper = activityResultHelper;
  }
}
