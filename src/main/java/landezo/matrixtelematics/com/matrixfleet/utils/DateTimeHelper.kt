/*
 * Converts date and time values between string patterns, time zones and Joda types. Every
 * SimpleDateFormat is built inside the call that uses it, so no formatter is shared between calls
 * or threads. Most parse failures are caught and turned into an empty string or null, while
 * convertStringToDate lets Joda's exception escape. parseDateString and getDate first pick an
 * input pattern from the string's shape in validateDateFormat, then read the text as UTC.
 */
package landezo.matrixtelematics.com.matrixfleet.utils

import android.content.Context
import android.text.format.DateFormat
import android.util.Log

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.joda.time.Period
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.PeriodFormatterBuilder

object DateTimeHelper {

    const val HOUR_MINUTE_DATE_12H = "h:mm a - dd/MM/yyyy"
    const val HOUR_MINUTE_DATE_24H = "HH:mm - dd/MM/yyyy"

    private val TAG = DateTimeHelper::class.java.simpleName

    /**
     * Expects Date.toString() text, and Locale.US keeps English day and month names parseable. The
     * output formatter uses the device time zone, so the printed time can shift from the input's
     * zone, and a failed parse yields an empty string.
     */
    fun convertDateStringToServerFormatDateStringFromDefaultFormat(date: String): String {
        val inputFormat = SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US)
        var date1: Date? = null
        try {
            date1 = inputFormat.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val outputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        return if (date1 != null) outputFormat.format(date1) else ""
    }

    /**
     * Reads the date as local midnight, so the output always ends in T00:00:00; a failed parse is
     * logged and gives an empty string.
     */
    fun convertDateStringToServerFormatDateString(date: String): String {
        try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd")
            val date1 = inputFormat.parse(date)
            val outputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            return outputFormat.format(date1)
        } catch (e: ParseException) {
            Log.e(TAG, e.message)
        }

        return ""
    }

    /**
     * Round-trips the date through toString() to print local hours and minutes. The input pattern
     * stops before the year and parse(String) ignores trailing text, so the year never matters; a
     * null date or a failed parse returns null.
     */
    fun convertDateToShortTimeFormat(date: Date?): String? {
        if (date != null) {
            val inputFormat = SimpleDateFormat("EEE MMM dd HH:mm:ss z", Locale.US)
            val outPutFormat = SimpleDateFormat("HH:mm")

            try {
                val date1 = inputFormat.parse(date.toString())
                return outPutFormat.format(date1)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

        }

        return null
    }

    /**
     * Same parse as convertDateStringToServerFormatDateString, but printed without separators, so
     * the result ends in 000000.
     */
    fun convertDateStringToServerFormat2DateString(date: String): String {
        try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd")
            val date1 = inputFormat.parse(date)
            val outputFormat = SimpleDateFormat("yyyyMMddHHmmss")
            return outputFormat.format(date1)
        } catch (e: ParseException) {
            Log.e(TAG, e.message)
        }

        return ""
    }

    fun getAbbreviatedDate(date: Date): String {
        val cal = Calendar.getInstance()
        cal.time = date
        val day = cal.get(Calendar.DAY_OF_MONTH)

        // Days 11 to 18 are caught first so 11, 12 and 13 get th rather than st, nd and rd; 19
        // also gets th through the else branch, while 1, 22 and 23 get st, nd and rd.
        if (day > 10 && day < 19)
            return SimpleDateFormat("d'th' 'of' MMMM yyyy").format(date)
        else when (day % 10) {
            1 -> return SimpleDateFormat("d'st' 'of' MMMM yyyy").format(date)
            2 -> return SimpleDateFormat("d'nd' 'of' MMMM yyyy").format(date)
            3 -> return SimpleDateFormat("d'rd' 'of' MMMM yyyy").format(date)
            else -> return SimpleDateFormat("d'th' 'of' MMMM yyyy").format(date)
        }
    }

    /**
     * Joda parses the text as ISO-8601, and an invalid string throws IllegalArgumentException out
     * of this method rather than returning null.
     */
    fun convertStringToDate(date: String): Date {
        return DateTime(date).toDate()
    }

    fun parseStringToDate(date: String, format: String): Date? {
        val dateFormat = SimpleDateFormat(format)
        val date1: Date

        try {
            date1 = dateFormat.parse(date)
            return date1
        } catch (e: ParseException) {
            Log.e(TAG, e.message)
        }

        return null
    }

    fun getToday(outFormat: String): String {
        return SimpleDateFormat(outFormat, Locale.getDefault()).format(Date())
    }

    /**
     * Reads the text as device-local time and prints it in UTC: at UTC+2, 14:30:00 with format
     * HH:mm gives 12:30. Any exception leaves the result empty.
     */
    fun convertToUTC(serverDate: String, format: String): String {
        var result = ""
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        try {
            //Parsing the given String to Date object
            formatter.timeZone = TimeZone.getDefault()
            val date = formatter.parse(serverDate)
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            val outputFormat = SimpleDateFormat(format)
            outputFormat.timeZone = formatter.timeZone
            result = outputFormat.format(date)

        } catch (e: Exception) {
            e.printStackTrace()

        }

        return result
    }

    /**
     * The reverse of convertToUTC: the text is read as UTC, then printed by a new formatter in the
     * device zone, so at UTC+2 12:30:00 with HH:mm gives 14:30.
     */
    fun convertInLocalTime(serverDate: String, format: String): String {
        var result = ""
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        try {
            //Parsing the given String to Date object
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            val date = formatter.parse(serverDate)
            formatter.timeZone = TimeZone.getDefault()
            result = SimpleDateFormat(format).format(date)

        } catch (e: Exception) {
            e.printStackTrace()

        }

        return result
    }

    /**
     * Calculate date of next Sunday from date
     * @param date Joda LocalDate
     * @return next Sunday as LocalDate
     */
    fun calcNextSunday(date: LocalDate): LocalDate {
        var date = date

        // Joda numbers Monday 1 to Sunday 7, so only a Sunday moves a week ahead; withDayOfWeek
        // stays inside the Monday-to-Sunday week, so a Wednesday maps four days on and a Sunday
        // seven.
        if (date.dayOfWeek >= DateTimeConstants.SUNDAY) {
            date = date.plusWeeks(1)
        }

        return date.withDayOfWeek(DateTimeConstants.SUNDAY)
    }

    /**
     * Pads only 1 to 9: 5 gives 05, 12 gives 12, and 0 gives 0.
     */
    fun getFormattedDay(day: Int): String {
        return if ((1 > day) or (9 < day)) day.toString() else "0" + day.toString()
    }

    fun getFormattedMonth(month: Int): String {
        // Takes a zero-based month, as Calendar uses, so 0 gives 01 and 11 gives 12.
        val monthHumanString = month + 1
        return if ((1 > monthHumanString) or (9 < monthHumanString)) monthHumanString.toString() else "0" + monthHumanString.toString()
    }

    fun durationToHoursAndMinutes(duration: Int): String {
        val durationPeriodFormatter = PeriodFormatterBuilder()
                .appendHours().appendSuffix(" hr", " hrs")
                .appendSeparator(" ")
                .appendMinutes().appendSuffix(" min", " mins")
                .toFormatter()

        // Seconds become milliseconds as a Long to avoid Int overflow. No seconds field is
        // printed, so 3900 gives 1 hr 5 mins and 7260 gives 2 hrs 1 min, with the singular suffix
        // used when a value is 1.
        return durationPeriodFormatter.print(Period(duration * 1000L))
    }

    fun getFormattedTimeFromSeconds(seconds: Int): String {
        val startTime = LocalTime(0, 0)
        // LocalTime wraps at midnight, so 3725 gives 01:02:05 but 90000 gives 01:00:00.
        val newTime = startTime.plusSeconds(seconds)
        return (DateTimeFormat.forPattern("HH:mm:ss")).print(newTime)
    }

    fun convertTimeMillisToStringTimestamp(timeInMillis: Long): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        // The Z in the pattern is literal text, and it agrees with the UTC zone set here.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis
        return dateFormat.format(calendar.getTime())
    }

    /**
     * Creates a String from a Date object
     *
     * @param date       - the input date String
     * @param outFormat  - the desired output format
     * @param context
     * @return a String formatted date
     */
    @JvmStatic
    fun parseDateString(date: String, outFormat: String, context: Context): String {
        var outFormat = outFormat
        // Only an exact HOUR_MINUTE_DATE_24H request on a device set to 12-hour time is swapped
        // for the 12-hour pattern, so 14:30 then prints as 2:30 PM; other formats pass unchanged.
        if (date.isNotEmpty() && !android.text.format.DateFormat.is24HourFormat(context)) {
            if (outFormat == HOUR_MINUTE_DATE_24H) {
                outFormat = HOUR_MINUTE_DATE_12H
            }
        }
        // The input is read as UTC but printed by a formatter in the device zone, so the result is
        // local time; an unrecognised shape or any parse error returns an empty string.
        val inputFormat = SimpleDateFormat(validateDateFormat(date), Locale.getDefault())
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")
        // stays Unit when parsing fails
        var formattedDate: Any = Unit

        try {
            formattedDate = inputFormat.parse(date)
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

        return SimpleDateFormat(outFormat, Locale.getDefault()).format(formattedDate)
    }

    private fun validateDateFormat(format: String): String {
        // Each regex must match the whole string and they are tried in order, with an empty
        // pattern when none fits. \D{1} accepts any one non-digit such as T or a space, and the
        // unescaped dot before the milliseconds accepts any character.
        if (Regex("\\d{4}-\\d{2}-\\d{2}\\D{1}\\d{2}:\\d{2}:\\d{2}")
                .matches(format)) {
            return "yyyy-MM-dd'T'HH:mm:ss"
        } else if (Regex("\\d{4}-\\d{2}-\\d{2}\\D{1}\\d{2}:\\d{2}:\\d{2}.\\d{3}\\D{1}")
                        .matches(format)) {
            return "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        } else if (Regex("\\d{4}-\\d{2}-\\d{2}\\D{1}\\d{2}:\\d{2}:\\d{2}.\\d{3}")
                        .matches(format)) {
            return "yyyy-MM-dd'T'HH:mm:ss.SSS"
        } else if (Regex("\\D{3}, \\d{2} \\D{3} \\d{4} \\d{2}:\\d{2}:\\d{2} \\D{1}")
                        .matches(format)) {
            return "EEE, dd MMM yyyy HH:mm:ss Z"
        } else if (Regex("\\D{3} \\D{3} \\d{2} \\d{2}:\\d{2}:\\d{2} \\D{4}\\d{2}:\\d{2} \\d{4}")
                        .matches(format)) {
            return "EEE MMM dd HH:mm:ss zzzz yyyy"
        } else if (Regex("\\D{3} \\D{3} \\d{2} \\d{2}:\\d{2}:\\d{2} \\D{3} \\d{4}")
                        .matches(format) || Regex("\\D{3} \\D{3} \\d{2} \\d{2}:\\d{2}:\\d{2} \\D{3} \\d{4}")
                        .matches(format)) {
            return "EEE MMM dd HH:mm:ss zzz yyyy"
        } else if (Regex("\\d{4}\\d{2}\\d{2}")
                        .matches(format)) {
            return "yyyyMMdd"
        } else if (Regex("\\d{2}/\\d{2}/\\d{4}")
                        .matches(format)) {
            return "dd/MM/yyyy"
        } else if (Regex("\\d{4}")
                        .matches(format)) {
            return "yyyy"
        }

        return ""
    }

    fun getDate(date: String): Date? {
        // Uses the same shape detection as parseDateString, but reads names in the UK locale and
        // returns null rather than an empty string on failure.
        val inputFormat = SimpleDateFormat(validateDateFormat(date), Locale.UK)
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")
        var date1: Date? = null

        try {
            date1 = inputFormat.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return date1
    }

    fun isAfterCurrentTime(date: Long): Boolean {
        // Takes epoch milliseconds, and a value equal to now counts as after.
        return date >= systemTime
    }

    /**
     * Defined as a getter, so the clock is read on each access rather than once when the object
     * loads.
     */
    private val systemTime: Long
        get() = System.currentTimeMillis()

}
