/*
 * Maps integer device type codes to display names using a shared list in the companion object,
 * filled on demand. getType fills the list through makeAll the first time it finds the list empty,
 * then hands the code to getTypeFromList. That method scans the list in insertion order for the
 * first entry whose value matches. An unmatched code yields an empty string. Calling
 * getTypeFromList directly before anything has filled the list also yields an empty string for
 * every code.
 */
package landezo.matrixtelematics.com.matrixfleet.utils

import java.util.ArrayList

data class DeviceTypes(val name: String, val value: Int) {
    // Ignores typeInt and returns this entry's own name
    fun get(typeInt: Int):String{
        return name
    }

    companion object {
        /**
         * Public and mutable, so entries added from outside also take part in lookups. Once the
         * list holds anything, getType no longer calls makeAll, so the full table is never loaded
         * into a list that was already partly filled.
         */
        val all = ArrayList<DeviceTypes>()
        /**
         * Example: on a first call, getType(25) fills the list and returns "CalAmp". getType(45)
         * returns an empty string because no entry has a value from 43 to 52.
         */
        fun getType(typeInt: Int): String {
            if (all.isEmpty())
                makeAll()
            return getTypeFromList(typeInt)
        }

        fun getTypeFromList(typeInt: Int): String {
            // The return inside the inline forEach exits getTypeFromList itself, so the scan stops
            // at the first match. If two entries share a value, the one added first wins.
            all.forEach { if (it.value == typeInt) return it.name }
            return ""
        }

        /**
         * Appends without clearing, so a second call duplicates every entry. Lookups still return
         * the same names because the first match wins. The codes run from 0 to 42 and then from 53
         * to 82.
         */
        fun makeAll(){
            all.add(DeviceTypes("Default",0))
            all.add(DeviceTypes("T2",1))
            all.add(DeviceTypes("T4",2))
            all.add(DeviceTypes("Solo",3))
            all.add(DeviceTypes("VascoTrack",4))
            all.add(DeviceTypes("Mio",5))
            all.add(DeviceTypes("XDA",6))
            all.add(DeviceTypes("Unknown",7))
            all.add(DeviceTypes("TTrack",8))
            all.add(DeviceTypes("Lommy",9))
            all.add(DeviceTypes("WebTech",10))
            all.add(DeviceTypes("AMC",11))
            all.add(DeviceTypes("HPIPAQ",12))
            all.add(DeviceTypes("SPV",13))
            all.add(DeviceTypes("MiniMT",14))
            all.add(DeviceTypes("T6",15))
            all.add(DeviceTypes("TrimTrac",16))
            all.add(DeviceTypes("OrbiTraxSx1",17))
            all.add(DeviceTypes("Enfora2218",18))
            all.add(DeviceTypes("EagleEye",19))
            all.add(DeviceTypes("IntelliTracX1",20))
            all.add(DeviceTypes("Xirgo",21))
            all.add(DeviceTypes("Scope",22))
            all.add(DeviceTypes("Actia",23))
            all.add(DeviceTypes("MobileDevicesC4D",24))
            all.add(DeviceTypes("CalAmp",25))
            all.add(DeviceTypes("MobileDevicesDrevo",26))
            all.add(DeviceTypes("MobileDevicesDrevolight",27))
            all.add(DeviceTypes("Enfora3000",28))
            all.add(DeviceTypes("Enfora2500",29))
            all.add(DeviceTypes("GP4000",30))
            all.add(DeviceTypes("T8",31))
            all.add(DeviceTypes("LMU700",32))
            all.add(DeviceTypes("LMU2600",33))
            all.add(DeviceTypes("LMU1100",34))
            all.add(DeviceTypes("C4E",35))
            all.add(DeviceTypes("C4Dongle",36))
            all.add(DeviceTypes("LMU2700",37))
            all.add(DeviceTypes("LMU1150",38))
            all.add(DeviceTypes("LMU3000",39))
            all.add(DeviceTypes("TTU700",40))
            all.add(DeviceTypes("MTrack",41))
            all.add(DeviceTypes("MT23",42))
            all.add(DeviceTypes("TrackUnitAPI",53))
            all.add(DeviceTypes("TrackUnitDirect",54))
            all.add(DeviceTypes("Atu620",55))
            all.add(DeviceTypes("LMU3030",56))
            all.add(DeviceTypes("LMU1200",57))
            all.add(DeviceTypes("LMU1175",58))
            all.add(DeviceTypes("LMU3050",59))
            all.add(DeviceTypes("MasternautAPI",60))
            all.add(DeviceTypes("NovatelMT3060",61))
            all.add(DeviceTypes("MamboLoneWorker",62))
            all.add(DeviceTypes("LMU3030Bluetooth",63))
            all.add(DeviceTypes("SkyEye",64))
            all.add(DeviceTypes("TTU2830",65))
            all.add(DeviceTypes("NavmanAPI",66))
            all.add(DeviceTypes("ESky",67))
            all.add(DeviceTypes("KeyPadDevice",68))
            all.add(DeviceTypes("LMU2630",69))
            all.add(DeviceTypes("TTU2800",70))
            all.add(DeviceTypes("Teltonika",71))
            all.add(DeviceTypes("DPD",72))
            all.add(DeviceTypes("TTU28302",73))
            all.add(DeviceTypes("BaditechM210",74))
            all.add(DeviceTypes("LMU2640",75))
            all.add(DeviceTypes("MT20001",76))
            all.add(DeviceTypes("TeltonikaFMB640",77))
            all.add(DeviceTypes("TeltonikaFM1XX",78))
            all.add(DeviceTypes("CasperAPI",79))
            all.add(DeviceTypes("TeltonikaTMT250",80))
            all.add(DeviceTypes("MT20002WaterproofCalamp",81))
            all.add(DeviceTypes("MKU1000KeypadandMT20002",82))
        }
    }
}
