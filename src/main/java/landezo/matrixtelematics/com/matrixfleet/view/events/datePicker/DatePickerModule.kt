/*
 * Binds DatePickerHelper to DatePickerHelperImpl; neither is scoped, so each injection gets a
 * fresh instance.
 */
package landezo.matrixtelematics.com.matrixfleet.view.events.datePicker

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class DatePickerModule {
    @Binds
    internal abstract fun provideDatePicker(datePicker: DatePickerHelperImpl): DatePickerHelper
}
