/*
 * Turns accelerometer and magnetometer readings into a compass heading in degrees.
 * registerListeners stores the callback and subscribes this object to both sensors.
 * onSensorChanged keeps the latest reading of each sensor, derives the azimuth once both exist,
 * and reports it only after a move of more than 10 degrees.
 */
package landezo.matrixtelematics.com.matrixfleet.helper.sensorHelper

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

class SensorHelperImpl(context: Context) : SensorHelper, SensorEventListener {
    private var sensorManager: SensorManager
    var gravity: Sensor?
    var geomagnetic: Sensor?
    var compassEvent: ((Double) -> Unit)? = null

    init {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        gravity = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        geomagnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    }

    override fun registerListeners(compassEvent: (rotation: Double) -> Unit) {
        this.compassEvent = compassEvent
        sensorManager.registerListener(this, geomagnetic, SensorManager.SENSOR_DELAY_GAME)
        sensorManager.registerListener(this, gravity, SensorManager.SENSOR_DELAY_GAME)

    }

    override fun unregisterListeners() {
        sensorManager.unregisterListener(this, gravity)
        sensorManager.unregisterListener(this, geomagnetic)
    }

    var bearing: Double = 0.0
    var mGravity = floatArrayOf()
    var mGeomagnetic = floatArrayOf()
    /**
     * Starting at -1, a first heading above 9 is reported, but one from 0 to 9 is held back until
     * it leaves that range.
     */
    var lastRotation: Double = -1.0

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER)
            mGravity = event.values
        if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD)
            mGeomagnetic = event.values
        // Both arrays start empty, so nothing is computed until each sensor has reported once.
        if (mGravity.isNotEmpty() && mGeomagnetic.isNotEmpty()) {
            val R = FloatArray(9)
            val I = FloatArray(9)
            // A false result drops this event without reporting anything.
            val success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic)
            if (success) {
                val orientation = FloatArray(3)
                SensorManager.getOrientation(R, orientation)
                // The azimuth arrives in radians from -π to π. Adding 360 and taking the modulo
                // maps -90° to 270°.
                var currentRotation = (Math.toDegrees(orientation[0].toDouble()) + 360) % 360
                // Only report rotations that moved more than 10 degrees from the last reported one
                if (currentRotation < lastRotation - 10 || currentRotation > lastRotation + 10) {
                    // The comparison does not wrap at 360, so a move from 355 to 3 counts as a
                    // change.
                    lastRotation = currentRotation
                    bearing = currentRotation
                    compassEvent?.invoke(bearing)
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
