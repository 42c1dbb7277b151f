/*
 * Maps numeric alert type codes to string resource IDs for display. ALL and any code not listed
 * fall through to the unknown text.
 */
package landezo.matrixtelematics.com.matrixfleet.utils

import landezo.matrixtelematics.com.matrixfleet.R

object NotificationSettingsHelper {

    object AlertTypes {
        const val ALL = 1
        const val MOVEMENT = 19
        const val DEVICE_REMOVED = 7
        const val LOW_BATTERY = 17
    }

    fun getTextForAlarmType(alertType: Int): Int {
        return when (alertType) {
            AlertTypes.MOVEMENT -> R.string.theft_alarm
            AlertTypes.DEVICE_REMOVED-> R.string.tamper_alarm
            AlertTypes.LOW_BATTERY -> R.string.low_battery_alarm
            else -> R.string.unknown
        }
    }


}
