/*
 * Holds email and notification on/off choices for movement, battery and removal, each defaulting
 * to off.
 */
package landezo.matrixtelematics.com.matrixfleet.view.modeSelect

class NotificationsItem(
    var movementEmail: Boolean = false,
    var movementNotification: Boolean = false,
    var batteryEmail: Boolean = false,
    var batteryNotification: Boolean = false,
    var removalEmail: Boolean = false,
    var removalNotification: Boolean = false)
