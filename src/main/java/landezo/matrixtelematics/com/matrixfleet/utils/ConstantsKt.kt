/*
 * Gathers the app's string keys and integer codes into nested singleton objects, so callers write
 * for example ConstantsKt.Extras.VEHICLE; every member is a compile-time const and is inlined at
 * each use site.
 */
package landezo.matrixtelematics.com.matrixfleet.utils

object ConstantsKt {

    object MessageInboxConstants {
        /**
         * Has the same shape as the first pattern DateTimeHelper.validateDateFormat recognises, so
         * it parses as yyyy-MM-dd'T'HH:mm:ss like other dates in that format.
         */
        const val UNREAD_DATE_VALUE = "0001-01-01T00:00:00"
    }

    object Bundles {
        const val PARCELABLE_INBOX_ENTITY = "INBOX_ENTITY"
    }

    object Permissions {
        const val ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION"
    }

    object Bluetooth {
        const val SCAN_BLE = "SCAN_BLE"
    }

    object Navigation {
        const val MODE_SELECT = "MODE_SELECT"
        const val VEHICLE_SELECTOR = "VEHICLE_SELECTOR"
        const val BACK_TO_MENU = "BACK_TO_MENU"
        const val VEHICLE_SELECTOR_EVENTS = "VEHICLE_SELECTOR_EVENTS"
        const val VEHICLE_SELECTOR_TRACKING = "VEHICLE_SELECTOR_TRACKING"
        const val BLUETOOTH_REGISTRATION = "BLUETOOTH_REGISTRATION"
        const val BLUETOOTH_FINDER = "BLUETOOTH_FINDER"
        const val NAV_INSTRUCTIONS = "NAV_INSTRUCTIONS"
    }

    object Extras {
        const val VIDEO_URL = "VIDEO_URL"
        const val IMEI = "IMEI"
        const val IMG_URL = "IMG_URL"
        const val VEHICLE = "VEHICLE"
        const val BEACON_REGISTRATION_FLOW = "BEACON_REGISTRATION_FLOW"
        /**
         * Holds the same string as SERVICE_ID, so an extra written under either name is read back
         * under the other.
         */
        const val ID = "SERVICE_ID"
        const val SERVICE_ID = "SERVICE_ID"
        const val BLE_SCAN_PERIOD = "BLE_SCAN_PERIOD"
        const val BLE_SCAN_DOWN_PERIOD = "BLE_SCAN_DOWN_PERIOD"
    }

    object Messages {
        const val NUMBER_OF_MESSAGES = 50
    }

    object RequestCodes {
        /**
         * These request codes (123, 222, 666) and PermissionCodes (1 to 6) use different numbers,
         * so a code seen in a callback identifies its group by value alone.
         */
        const val REQUEST_CAMERA = 123
        const val REQUEST_CALL_PHONE = 222
        const val REQUEST_GALLERY = 666
    }

    object PermissionCodes {
        const val CALL_PHONE = 1
        const val LOCATION_PERMISSIONS = 2
        const val REQUEST_BLE_PERMISSION = 3
        const val READ_WRITE_EXTERNAL_STORAGE = 4
        const val CAMERA = 5
        const val FINE_LOCATION = 6
    }

    object ErrorCodes {
        const val NO_GROUP = 1
    }

    object AppPermissions {

        const val VIDEO_DOWNLOADS = 483

        const val FINDER = 484
    }

}
