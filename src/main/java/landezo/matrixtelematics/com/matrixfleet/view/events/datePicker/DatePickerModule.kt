package landezo.matrixtelematics.com.matrixfleet.view.events.datePicker

import dagger.Binds
import dagger.Module

@Module
abstract class DatePickerModule {
    /**
     * Binds the interface to DatePickerHelperImpl, so injecting DatePickerHelper yields this
     * implementation.
     */
    @Binds
    internal abstract fun provideDatePicker(datePicker: DatePickerHelperImpl): DatePickerHelper
}
