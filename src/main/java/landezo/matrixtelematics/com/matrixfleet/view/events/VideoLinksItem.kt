/*
 * Sealed wrapper that lets one list hold both event records and video-link records, with each
 * subclass carrying one of the two response types.
 */
package landezo.matrixtelematics.com.matrixfleet.view.events

import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.response.VehicleAndEvents
import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.response.VehicleAndVideoLinks

sealed class VideoLinksItem {
    class EventItem(val vehicleAndEvents: VehicleAndEvents): VideoLinksItem()
    class LinkItem(val vehicleAndVideoLinks: VehicleAndVideoLinks): VideoLinksItem()
}
