/*
 * Mutable holder for a range's start and end, filled in place.
 */
package landezo.matrixtelematics.com.matrixfleet.view.events.datePicker

class StartEndDates(var startDate: String = "",
                    var endDate: String = "")
