/*
 * Supplies DatePickerHelperImpl objects through Dagger's Factory interface without dependencies;
 * each get() call constructs a brand-new helper.
 */
package landezo.matrixtelematics.com.matrixfleet.view.events.datePicker;

import dagger.internal.Factory;

public final class DatePickerHelperImpl_Factory implements Factory<DatePickerHelperImpl> {
  @Override
  public DatePickerHelperImpl get() {
    return newInstance();
  }

  public static DatePickerHelperImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DatePickerHelperImpl newInstance() {
    return new DatePickerHelperImpl();
  }

  /**
   * The JVM initializes this holder only on the first create() call, so all callers share one
   * stateless factory.
   */
  private static final class InstanceHolder {
    private static final DatePickerHelperImpl_Factory INSTANCE = new DatePickerHelperImpl_Factory();
  }
}
