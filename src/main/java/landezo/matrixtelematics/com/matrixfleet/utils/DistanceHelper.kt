/*
 * Converts a distance in metres to miles, accepting either a Double or an Int.
 */
package landezo.matrixtelematics.com.matrixfleet.utils

object DistanceHelper {

    fun convertMetresToMiles(metres: Double): Double{

        return (metres * 0.00062137119)
    }

    fun convertMetresToMiles(metres: Int): Double = convertMetresToMiles(metres.toDouble())


}
