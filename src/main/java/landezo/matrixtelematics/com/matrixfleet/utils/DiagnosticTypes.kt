/*
 * Translates numeric diagnostic event codes into their text names by looking them up in one shared
 * list held in the companion object. The list starts empty and is filled by makeAll the first time
 * getType finds it empty, so getType works without any setup, while getTypeFromList only sees what
 * has already been loaded. Lookup is a linear scan that returns the name of the first entry whose
 * value matches. An empty string stands for any code with no entry. Each DiagnosticTypes instance
 * is one name–value pair in that table.
 */
package landezo.matrixtelematics.com.matrixfleet.utils

/**
 * Data class, so two entries are equal when both name and value match; both fields are val, so an
 * entry never changes after makeAll creates it.
 */
data class DiagnosticTypes(val name:String, val value:Int) {
    companion object {
        /**
         * Shared by every caller through the companion object, and public and mutable, so outside
         * code can add to or clear it; after one makeAll call on an empty list it holds 200
         * entries in ascending order of value: 0 to 70, 72 to 171 and 300 to 328.
         */
        val all = arrayListOf<DiagnosticTypes>()

        /**
         * Entry point that loads the table on the first call and then delegates the search; for
         * example getType(13) fills the list if needed and returns "OVERSPEED_EVENT", while
         * getType(71) or getType(200) returns an empty string.
         */
        fun getType(typeInt:Int):String{
            // The emptiness check is the only guard against loading twice; if the list already
            // holds anything, even a single entry added elsewhere, makeAll is skipped and codes
            // missing from the list resolve to an empty string.
            if (all.isEmpty()){
                this.makeAll()
            }
            // On a first call the list is full by this point, so the scan covers the whole table.
            return getTypeFromList(typeInt)
        }

        /**
         * Scans from the start and returns the name of the first entry whose value equals typeInt,
         * so with the full table an unknown code costs 200 comparisons. It does not load the table
         * itself, so calling it before getType or makeAll returns an empty string for every code.
         */
        fun getTypeFromList(typeInt: Int) :String{
            // Iteration follows insertion order, which is what makes the first-match rule pick the
            // earliest added entry when a value appears more than once.
            for (types in all){
                if (types.value == typeInt){
                    return types.name
                }
            }
            // Reached for the gaps at 71 and 172 to 299, for codes above 328 or below 0, and
            // whenever the list is empty; the result alone does not tell these cases apart.
            return ""
        }


        /**
         * Appends every known code without clearing the list first, so a second direct call leaves
         * two copies of each entry; lookups still return the first copy, so results stay the same,
         * but the scan gets longer. Within one call, values are added in ascending order and none
         * appears twice.
         */
        fun makeAll(){
            all.add(DiagnosticTypes("NO_EVENT",0))
            all.add(DiagnosticTypes("TIMED_EVENT",1))
            all.add(DiagnosticTypes("DISTANCE_EVENT",2))
            all.add(DiagnosticTypes("JOURNEY_START_EVENT",3))
            all.add(DiagnosticTypes("JOURNEY_END_EVENT",4))
            all.add(DiagnosticTypes("TAMPER_EVENT",5))
            all.add(DiagnosticTypes("THEFT_ATTEMPT_EVENT",6))
            all.add(DiagnosticTypes("ALARM_ACTIVATED_EVENT",7))
            all.add(DiagnosticTypes("ALARM_DEACTIVATED_EVENT",8))
            all.add(DiagnosticTypes("SHIELD_BREACH_EVENT",9))
            all.add(DiagnosticTypes("PANIC_EVENT",10))
            all.add(DiagnosticTypes("IDLE_START_EVENT",11))
            all.add(DiagnosticTypes("EXCESSIVE_IDLE_START_EVENT",12))
            all.add(DiagnosticTypes("OVERSPEED_EVENT",13))
            all.add(DiagnosticTypes("UNDERSPEED_EVENT",14))
            all.add(DiagnosticTypes("ABOVE_LOG_THRESHOLD_EVENT",15))
            all.add(DiagnosticTypes("GEOFENCE_IN_EVENT",16))
            all.add(DiagnosticTypes("GEOFENCE_OUT_EVENT",17))
            all.add(DiagnosticTypes("POWER_LOSS_EVENT",18))
            all.add(DiagnosticTypes("POWER_RESTORE_EVENT",19))
            all.add(DiagnosticTypes("ALARM_CLEAR_EVENT",20))
            all.add(DiagnosticTypes("SOC_TAG_ENTRY_EVENT",21))
            all.add(DiagnosticTypes("SOC_TAG_EXIT_EVENT",22))
            all.add(DiagnosticTypes("TAG_ENTRY_EVENT",23))
            all.add(DiagnosticTypes("TAG_EXIT_EVENT",24))
            all.add(DiagnosticTypes("HEARTBEAT_EVENT",25))
            all.add(DiagnosticTypes("ABOVE_DATA_THRESHOLD_EVENT",26))
            all.add(DiagnosticTypes("IDLE_END_EVENT",27))
            all.add(DiagnosticTypes("ON_SITE_EVENT",28))
            all.add(DiagnosticTypes("IMMOB_CONFIRM_EVENT",29))
            all.add(DiagnosticTypes("DISARM_SOC_EVENT",30))
            all.add(DiagnosticTypes("REARM_SOC_EVENT",31))
            all.add(DiagnosticTypes("T4_INPUT0_GOES_HIGH",32))
            all.add(DiagnosticTypes("T4_INPUT0_GOES_LOW",33))
            all.add(DiagnosticTypes("T4_INPUT1_GOES_HIGH",34))
            all.add(DiagnosticTypes("T4_INPUT1_GOES_LOW",35))
            all.add(DiagnosticTypes("T4_INPUT2_GOES_HIGH",36))
            all.add(DiagnosticTypes("T4_INPUT2_GOES_LOW",37))
            all.add(DiagnosticTypes("T4_INPUT3_GOES_HIGH",38))
            all.add(DiagnosticTypes("T4_INPUT3_GOES_LOW",39))
            all.add(DiagnosticTypes("IGNITION_ON",40))
            all.add(DiagnosticTypes("IGNITION_OFF",41))
            all.add(DiagnosticTypes("IO_EVENT",42))
            all.add(DiagnosticTypes("PASSTHROUGH_MESSAGE",43))
            all.add(DiagnosticTypes("CAN_PTO_ON",44))
            all.add(DiagnosticTypes("CAN_PTO_OFF",45))
            all.add(DiagnosticTypes("CAN_IDLE_END",46))
            all.add(DiagnosticTypes("CAN_IDLE_START",47))
            all.add(DiagnosticTypes("XDTS4_EV_ACCEL",48))
            all.add(DiagnosticTypes("HEADING_CHANGE",49))
            all.add(DiagnosticTypes("RPM_THRESHOLD_EXCEEDED",50))
            all.add(DiagnosticTypes("ACCEL_THRESHOLD_EXCEEDED",51))
            all.add(DiagnosticTypes("DECEL_THRESHOLD_EXCEEDED",52))
            all.add(DiagnosticTypes("GSM_POSITION",53))
            all.add(DiagnosticTypes("RF_BEACON",54))
            all.add(DiagnosticTypes("FREE_WHEELING",55))
            all.add(DiagnosticTypes("TRIP_ANALYSIS_RPM",56))
            all.add(DiagnosticTypes("TRIP_ANALYSIS_SPEED",57))
            all.add(DiagnosticTypes("TRIP_ANALYSIS_SUM",58))
            all.add(DiagnosticTypes("DEVICE_PLUG_IN",59))
            all.add(DiagnosticTypes("DEVICE_REMOVAL",60))
            all.add(DiagnosticTypes("GPS_POSITION",61))
            all.add(DiagnosticTypes("ACCIDENT",62))
            all.add(DiagnosticTypes("RECKLESS_DRIVING",63))
            all.add(DiagnosticTypes("PASSENGER_STOP",64))
            all.add(DiagnosticTypes("CRUISE_START",65))
            all.add(DiagnosticTypes("CRUISE_STOP",66))
            all.add(DiagnosticTypes("COASTING_START",67))
            all.add(DiagnosticTypes("COASTING_STOP",68))
            all.add(DiagnosticTypes("EXCESS_TORQUE_START",69))
            all.add(DiagnosticTypes("EXCESS_TORQUE_STOP",70))
            //no entry for 71
            all.add(DiagnosticTypes("JOURNEY_START_WEIGHT",72))
            all.add(DiagnosticTypes("JOURNEY_END_WEIGHT",73))
            all.add(DiagnosticTypes("WEIGHT_STATUS_ALERT",74))
            all.add(DiagnosticTypes("STABILITY_ERROR",75))
            all.add(DiagnosticTypes("JOURNEY_WEIGHT",76))
            all.add(DiagnosticTypes("ODB_PROTOCOL_FOUND",77))
            all.add(DiagnosticTypes("ODB_PROTOCOL_NOT_FOUND",78))
            all.add(DiagnosticTypes("DTC_EVENT",79))
            all.add(DiagnosticTypes("DTC_EVENT_CLEARED",80))
            all.add(DiagnosticTypes("ACCEL_CALIBRATION_COMPLETE",81))
            all.add(DiagnosticTypes("TOW_START",82))
            all.add(DiagnosticTypes("TOW_END",83))
            all.add(DiagnosticTypes("TOW_TIMED",84))
            all.add(DiagnosticTypes("MID_ACCEL_EXCEEDED",85))
            all.add(DiagnosticTypes("MID_DECELL_EXCEEDED",86))
            all.add(DiagnosticTypes("MAX_ACCEL_EXCEEDED",87))
            all.add(DiagnosticTypes("MAX_DECELL_EXCEEDED",88))
            all.add(DiagnosticTypes("VALET_MODE_DIST",89))
            all.add(DiagnosticTypes("VALET_MODE_SPEED",90))
            all.add(DiagnosticTypes("POLY_TEST_IN",91))
            all.add(DiagnosticTypes("POLY_TEST_OUT",92))
            all.add(DiagnosticTypes("BATTERY_LOW",93))
            all.add(DiagnosticTypes("CRASH_EVENT",94))
            all.add(DiagnosticTypes("CRASH_DATA",95))
            all.add(DiagnosticTypes("VERSION_DATA",96))
            all.add(DiagnosticTypes("SUPPORTED_PIDS",97))
            all.add(DiagnosticTypes("DEVICE_REBOOT",98))
            all.add(DiagnosticTypes("PASSENGER_JOURNEY_END",99))
            all.add(DiagnosticTypes("LOW_CORNERING_EVENT",100))
            all.add(DiagnosticTypes("MID_CORNERING_EVENT",101))
            all.add(DiagnosticTypes("HIGH_CORNERING_EVENT",102))
            all.add(DiagnosticTypes("TEMPERATURE_VALUES",103))
            all.add(DiagnosticTypes("LOW_TEMPERATURE_ALERT",104))
            all.add(DiagnosticTypes("HIGH_TEMPERATURE_ALERT",105))
            all.add(DiagnosticTypes("TEMPERATURE_NORMAL_ALERT",106))
            all.add(DiagnosticTypes("RESCHEDULED_KEYFOB_MSG",107))
            all.add(DiagnosticTypes("DONE_JOB_KEYFOB_MSG",108))
            all.add(DiagnosticTypes("CANCELLED_KEYFOB_MSG",109))
            all.add(DiagnosticTypes("PULL_TO_WORKSHOP_KEYFOB_MSG",110))
            all.add(DiagnosticTypes("REQUIRES_SPARE_PARTS_KEYFOB_MSG",111))
            all.add(DiagnosticTypes("EXCESSIVE_THROTTLE",112))
            all.add(DiagnosticTypes("ONGOING_SPEED_EVENT",113))
            all.add(DiagnosticTypes("LOC_BEFORE_ACCELEROMETER_EVENT",114))
            all.add(DiagnosticTypes("STOP_START_JOURNEY_END",115))
            all.add(DiagnosticTypes("BUSINESS_EVENT",116))
            all.add(DiagnosticTypes("STOP_START_IDLE_END",117))
            all.add(DiagnosticTypes("ACTION_ON",118))
            all.add(DiagnosticTypes("ACTION_OFF",119))
            all.add(DiagnosticTypes("STATIC_CALIBRATION_COMPLETE",120))
            all.add(DiagnosticTypes("DYNAMIC_CALIBRATION_COMPLETE",121))
            all.add(DiagnosticTypes("LEFT_TURN",122))
            all.add(DiagnosticTypes("RIGHT_TURN",123))
            all.add(DiagnosticTypes("FARE_PICK_UP",124))
            all.add(DiagnosticTypes("FARE_DROP_OFF",125))
            all.add(DiagnosticTypes("WATER_FLOW_RATE",126))
            all.add(DiagnosticTypes("REMOTE_MESSAGE_CHECK",127))
            all.add(DiagnosticTypes("VEH_CHECK_PASS",128))
            all.add(DiagnosticTypes("VEH_CHECK_FAIL",129))
            all.add(DiagnosticTypes("BATTERY_CHARGE_START",130))
            all.add(DiagnosticTypes("BATTERY_CHARGE_TIMED_UPDATE",131))
            all.add(DiagnosticTypes("BATTERY_CHARGE_END",132))
            all.add(DiagnosticTypes("POI_CHECK",133))
            all.add(DiagnosticTypes("POI_JOURNEY_END_CHECK",134))
            all.add(DiagnosticTypes("FUEL_SENSOR_VOLTAGE",135))
            all.add(DiagnosticTypes("BATTERY_LEVEL_CHECK",136))
            all.add(DiagnosticTypes("THREAT",137))
            all.add(DiagnosticTypes("WORK_MODE_START",138))
            all.add(DiagnosticTypes("WORK_MODE_EXTEND",139))
            all.add(DiagnosticTypes("WORK_MODE_END",140))
            all.add(DiagnosticTypes("JOB_MODE_START",141))
            all.add(DiagnosticTypes("JOB_MODE_EXTEND",142))
            all.add(DiagnosticTypes("JOB_MODE_END",143))
            all.add(DiagnosticTypes("MAN_DOWN",144))
            all.add(DiagnosticTypes("MID_RPM_THRESHOLD_EXCEEDED",145))
            all.add(DiagnosticTypes("MAX_RPM_THRESHOLD_EXCEEDED",146))
            all.add(DiagnosticTypes("HARSH_BRAKING_VIDEO",147))
            all.add(DiagnosticTypes("PANIC_BUTTON_VIDEO",148))
            all.add(DiagnosticTypes("WATER_USED",149))
            all.add(DiagnosticTypes("T4_INPUT4_GOES_HIGH",150))
            all.add(DiagnosticTypes("T4_INPUT4_GOES_LOW",151))
            all.add(DiagnosticTypes("T4_INPUT5_GOES_HIGH",152))
            all.add(DiagnosticTypes("T4_INPUT5_GOES_LOW",153))
            all.add(DiagnosticTypes("T4_INPUT6_GOES_HIGH",154))
            all.add(DiagnosticTypes("T4_INPUT6_GOES_LOW",155))
            all.add(DiagnosticTypes("PRIVATE_JOURNEY",156))
            all.add(DiagnosticTypes("HARSH_ACCELERATION_VIDEO",157))
            all.add(DiagnosticTypes("HARSH_CORNERING_LEFT_VIDEO",158))
            all.add(DiagnosticTypes("HARSH_CORNERING_RIGHT_VIDEO",159))
            all.add(DiagnosticTypes("ALTIMETER_DATA",160))
            all.add(DiagnosticTypes("VIDEO_DOWNLOAD_CHECK",161))
            all.add(DiagnosticTypes("TACHOGRAPH_DRIVER_ID",162))
            all.add(DiagnosticTypes("CAMERA_REBOOT",163))
            all.add(DiagnosticTypes("CACHED_DRIVER_ID",164))
            all.add(DiagnosticTypes("DOUBLE_TEMPERATURE_VALUES",165))
            all.add(DiagnosticTypes("EASYCAM_VIDEO_CRASH_VIDEO_CHECK",166))
            all.add(DiagnosticTypes("EASYCAM_VIDEO_PANIC_VIDEO_CHECK",167))
            all.add(DiagnosticTypes("PARK_MODE",168))
            all.add(DiagnosticTypes("KEYPAD_REMOVED",169))
            all.add(DiagnosticTypes("KEYPAD_RECONNECTED",170))
            // Last entry of the low range; codes 172 to 299 have no entry and resolve to an empty
            // string.
            all.add(DiagnosticTypes("KEYPAD_REQUEST_CODES",171))





            // Second block of codes starting at 300; the scan compares values only, so the gap
            // before it makes no difference to how these codes are found.
            all.add(DiagnosticTypes("POWER_SAVE_ACTIVATED",300))
            all.add(DiagnosticTypes("POWER_SAVE_DEACTIVATED",301))
            all.add(DiagnosticTypes("ECU_ERROR",302))
            all.add(DiagnosticTypes("BOARD_CONNECTED",303))
            all.add(DiagnosticTypes("BOARD_DISCONNECTED",304))
            all.add(DiagnosticTypes("GENERATOR_UNDER_FREQUENCY",305))
            all.add(DiagnosticTypes("GENERATOR_LOW_VOLTAGE",306))
            all.add(DiagnosticTypes("LOW_OIL_LEVEL_SWITCH",307))
            all.add(DiagnosticTypes("FAIL_TO_START",308))
            all.add(DiagnosticTypes("REMOTE_DEVICE_ON",309))
            all.add(DiagnosticTypes("TANK_IN_RESERVE",310))
            all.add(DiagnosticTypes("MODEM_RECONNECTED",311))
            all.add(DiagnosticTypes("LOW_FUEL_LEVEL",312))
            all.add(DiagnosticTypes("UNPARKED",313))
            all.add(DiagnosticTypes("FAILED_TO_START",314))
            all.add(DiagnosticTypes("PARKED",315))
            all.add(DiagnosticTypes("DATA_REQUIRED_AUX",316))
            all.add(DiagnosticTypes("SLEEP_MODE_ACTIVATED",317))
            all.add(DiagnosticTypes("SLEEP_MODE_DEACTIVATED",318))
            all.add(DiagnosticTypes("LEAKAGE_CURRENT_RELAY",319))
            all.add(DiagnosticTypes("EMERGENCY_STOP",320))
            all.add(DiagnosticTypes("FUEL_RESERVE",321))
            all.add(DiagnosticTypes("SLEEP_MODE_DEACTIVATED_POS",322))
            all.add(DiagnosticTypes("RESTART_MODEM_STATUS",323))
            all.add(DiagnosticTypes("FLUID_LEAK_DETECTOR",324))
            all.add(DiagnosticTypes("PARAMETERS_RECEIVED",325))
            all.add(DiagnosticTypes("BATTERY_LOW_VOLTAGE",326))
            all.add(DiagnosticTypes("HIGH_TEMPERATURE_SWITCH",327))
            // Highest code in the table; any larger value resolves to an empty string.
            all.add(DiagnosticTypes("FAIL_TO_STOP",328))

        }
    }
    /**
     * Returns this entry's own name and does not read typeInt, so DiagnosticTypes("TOW_END",
     * 83).get(5) returns "TOW_END"; a name is looked up by code only through the companion's
     * getType or getTypeFromList.
     */
    fun get(typeInt:Int):String{
        return this.name
    }

}
