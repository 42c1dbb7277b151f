/*
 * Mutable per-mode counts, each starting at zero, split into active and pending for standby,
 * transport, monitor and theft.
 */
package landezo.matrixtelematics.com.matrixfleet.view.modeSelect

class ModeCount(
    var activeStandby: Int = 0,
    var activeTransport: Int = 0,
    var activeMonitor: Int = 0,
    var activeTheft: Int = 0,
    var pendingStandby: Int = 0,
    var pendingTransport: Int = 0,
    var pendingMonitor: Int = 0,
    var pendingTheft: Int = 0
)
