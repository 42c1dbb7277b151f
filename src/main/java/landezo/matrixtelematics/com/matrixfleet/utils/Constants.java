/*
 * Holds the app's shared constant values: error codes, Bundle and extra keys, menu item IDs,
 * spinner labels with the ordered lists built from them, unit preference codes, date format
 * patterns, server endpoints and OAuth grant type names. Everything is static and final, so
 * callers read values directly and never create an instance. The string and int values are
 * compile-time constants, copied into the code that uses them. The lists are built once, when the
 * class loads.
 */
package landezo.matrixtelematics.com.matrixfleet.utils;

import java.util.Arrays;
import java.util.List;

public class Constants {

    /**
     * 503 is the HTTP Service Unavailable status, reused here as the code for having no network.
     */
    public static final int ERROR_CODE_NO_NETWORK = 503;
    /**
     * -1 lies outside the HTTP status range, so it cannot clash with a real status code.
     */
    public static final int NO_ERROR_CODE = -1;

    /**
     * The keys below are plain strings. A value put under one key reads back only with the
     * identical string, so changing a key's text stops reads of anything stored under the old
     * text.
     */
    public final static String TRACKING = "SERVICE_TRACKING";
    public final static String BUNDLE_VEHICLE_ID = "bundle_vehicle_id";
    public final static String BUNDLE_VEHICLE_WITH_MODE = "bundle_vehicle_with_mode";
    public final static String BUNDLE_KEY_VEHICLES_WITH_MODES = "BUNDLE_KEY_VEHICLES_WITH_MODES";
    public final static String REPORT_TYPE_JOURNEY = "reportTypeJourney";
    public final static String REPORT_TYPE_LIVE_LOCATION = "reportTypeLiveLocation";
    public final static String KEY_ACTIVITY_CALLER = "activityCallerKey";
    public final static String KEY_JOURNEY_REPORT_VEHICLE_ID = "vehicleIdsForJourneyReportKey";
    public final static String KEY_JOURNEY_ID = "journeyIdKey";
    public final static String BUNDLE_JOURNEY_DETAIL = "bundleJourneyDetail";
    public final static String KEY_JOURNEY_DETAIL_ID = "journeyDetailIdKey";
    public final static String BUNDLE_CURRENT_CONFIG_TYPE = "bundleCurrentConfigType";
    public final static String BUNDLE_DEVICE_TYPE = "bundleDeviceType";
    public final static String BUNDLE_VEHICLE_LIST_SELECTOR = "VehicleListSelector";
    public final static String KEY_VEHICLE_LIST_SELECTOR_MULTIPLE_SELECT_KEY = "VehicleListSelectorMultiSelectKey";
    public final static String KEY_VEHICLE_LIST_SELECTOR_NAVIGATION_KEY = "VehicleListSelectorNavigationsKey";
    public final static String BUNDLE_REPORT_DATE_RANGE_PICKER = "ReportDateRange";
    public final static String BUNDLE_REPORT_MENU = "ReportMenu";
    public final static String KEY_REPORT_MENU_VEHICLES = "ReportMenuVehicles";
    public final static String JOURNEY_REPORT_KEY = "journeyReport";
    public final static String START_DATE_KEY = "startDateJourney";
    public final static String END_DATE_KEY = "endDateJourney";
    public final static String IDLE_REPORT_KEY = "idleReport";
    public final static String SPEED_REPORT_KEY = "speedReport";
    public final static String MDT_REPORT_KEY = "mdtReport";
    public final static String SCORE_TYPE_REPORT_KEY = "scoreTypeReport";
    public final static String SCORE_THREE_REPORT_KEY = "scoreThreeReport";
    public final static String SCORE_FIVE_REPORT_KEY = "scoreRiskReport";
    public final static String DIAGNOSTIC_REPORT_KEY = "diagnosticReport";
    public final static String KEY_SCORE_PERIOD = "ScorePeriodKey";
    public final static String KEY_SCORE_PERIOD_NAME = "ScorePeriodNameKey";
    public final static String KEY_SCORE_OVERALL_SCORE = "ScoreOverallScoreKey";
    public final static String KEY_SCORE_OVERALL_DURATION = "ScoreOverallDuration";
    public final static String KEY_SCORE_OVERALL_DISTANCE = "ScoreOverallDistance";
    public final static String BUNDLE_SCORE_OVERALL = "bundleScoreOverall";
    public final static String BUNDLE_SCORE_ACCEL = "bundleScoreAccel";
    public final static String BUNDLE_SCORE_DECEL = "bundleScoreDecel";
    public final static String BUNDLE_SCORE_URBAN = "bundleScoreUrban";
    public final static String BUNDLE_SCORE_SPEED = "bundleScoreSpeed";
    public final static String BUNDLE_SCORE_NIGHT = "bundleScoreNight";
    public final static String BUNDLE_VERIFY_EMAIL_USERNAME = "VerifyEmailUserName";
    public final static String BUNDLE_VERIFY_EMAIL_PASSWORD = "VerifyEmailPassword";
    public final static String RESET_CODE_KEY = "resetCodeKey";
    public final static String BUNDLE_CHANGE_TEMP_PASSWORD_USERNAME = "changeTempPasswordUserName";
    public final static String BUNDLE_CHANGE_TEMP_PASSWORD_PASSWORD = "changeTempPasswordPassword";
    public final static String PASSWORD_CHANGE_EMAIL_KEY = "password_change_key";
    public final static String BUNDLE_CHANGE_PASSWORD = "bundle_password_change_key";
    public final static String KEY_VEHICLE_GROUP_ID_KEY = "VehicleGroupIdKey";
    public final static String KEY_VEHICLE_IDS = "vehicleIdsKey";

    //Bundle Keys
    public final static String BUNDLE_NAV_BACK = "bundleNavBack";
    /**
     * Differs from BUNDLE_KEY_VEHICLES_WITH_MODES by the KEY_ part, so the two address separate
     * entries in a Bundle.
     */
    public final static String BUNDLE_VEHICLES_WITH_MODES = "BUNDLE_VEHICLES_WITH_MODES";

    // Menu item IDs
    public final static String MENU_ITEM_REPORTING_ID = "REPORTING_ID";
    /**
     * The menu IDs follow no single form: some end in _ID, some do not, and one holds spaces. Each
     * must be used through its constant rather than rebuilt from a pattern.
     */
    public final static String MENU_ITEM_TRACKING = "TRACKING_ID";
    public final static String MENU_ITEM_FAVOURITES_ID = "FAVORITES_ID";
    public final static String MENU_ITEM_INBOX_ID = "MENU_ITEM_INBOX_ID";
    public final static String MENU_ITEM_CONFIG_ID = "CONFIG_ID";
    public final static String MENU_ITEM_ALERTS_ID = "ALERTS_REPORT";
    public final static String MENU_ITEM_VEHICLE_ID = "VEHICLE_ID";
    public final static String MENU_ITEM_LIVE_LOCATION_ID = "LIVE_LOCATION";
    public final static String MENU_ITEM_GPS_JOURNEY_REPORT_ID = "GPS Journey Report";
    public final static String MENU_ITEM_IDLE_REPORT_ID = "IDLE_REPORT";
    public final static String MENU_ITEM_SPEED_ID = "SPEED_REPORT";
    public final static String MENU_ITEM_MDT_ID = "MDT_REPORT";
    public final static String MENU_ITEM_DIAGNOSTIC_ID = "DIAGNOSTIC_REPORT";
    public final static String MENU_ITEM_SCORE_THREE_ID = "SCORE_THREE_REPORT";
    public final static String MENU_ITEM_SCORE_RISK_ID = "SCORE_RISK_REPORT";

    // Spinner values
    public static final String SPINNER_ITEM_PERIOD = "Period";
    /**
     * The Sort label heads SPINNER_VALUES_SORT, SPINNER_VALUES_SCORE_SORT and
     * SPINNER_VALUES_IDLE_SORT at index 0, so in those lists the real options start at index 1.
     */
    public static final String SPINNER_ITEM_SORT = "Sort";
    public static final String SPINNER_ITEM_TODAY = "Today";
    public static final String SPINNER_ITEM_YESTERDAY = "Yesterday";
    public static final String SPINNER_ITEM_THIS_WEEK = "This Week";
    public static final String SPINNER_ITEM_LAST_WEEK = "Last Week";
    public static final String SPINNER_ITEM_THIS_MONTH = "This Month";
    public static final String SPINNER_ITEM_LAST_MONTH = "Last Month";
    public static final String SPINNER_ITEM_DURATION_HIGH = "Duration (Highest)";
    public static final String SPINNER_ITEM_DURATION_LOW = "Duration (Lowest)";
    public static final String SPINNER_ITEM_IDLE_DURATION_HIGH = "Idle Duration (Highest)";
    public static final String SPINNER_ITEM_IDLE_DURATION_LOW = "Idle Duration (Lowest)";
    public static final String SPINNER_ITEM_DISTANCE_HIGH = "Distance (Highest)";
    public static final String SPINNER_ITEM_DISTANCE_LOW = "Distance (Lowest)";
    public static final String SPINNER_ITEM_TOTAL_JOURNEYS_HIGH = "Total Journeys (Highest)";
    public static final String SPINNER_ITEM_TOTAL_JOURNEYS_LOW = "Total Journeys (Lowest)";
    public static final String SPINNER_ITEM_OVERALL_SCORE_HIGH = "Overall Score (Highest)";
    public static final String SPINNER_ITEM_OVERALL_SCORE_LOW = "Overall Score (Lowest)";
    public static final String SPINNER_ROAD_SPEED_ASCENDING = "Speed (Highest)";
    public static final String SPINNER_ROAD_SPEED_DESCENDING = "Speed (Lowest)";
    public static final String SPINNER_DATE_ASCENDING = "Date (Ascending)";
    public static final String SPINNER_DATE_DESCENDING = "Date (Descending)";
    public static final String SPINNER_ITEM_TYPE_ASCENDING = "Type (Ascending)";
    public static final String SPINNER_ITEM_TYPE_DESCENDING = "Type (Descending)";
    /**
     * Arrays.asList returns a fixed-size list backed by an array. set works, but add or remove
     * throws UnsupportedOperationException, and a set changes the one shared list for every
     * caller. Entry order is list order: index 2 here is This Week.
     */
    public final static List<String> SPINNER_VALUES_DATE_RANGE = Arrays.asList(
            Constants.SPINNER_ITEM_TODAY, Constants.SPINNER_ITEM_YESTERDAY, Constants.SPINNER_ITEM_THIS_WEEK,
            Constants.SPINNER_ITEM_LAST_WEEK, Constants.SPINNER_ITEM_THIS_MONTH, Constants.SPINNER_ITEM_LAST_MONTH);
    public final static List<String> SPINNER_VALUES_SORT = Arrays.asList(
            Constants.SPINNER_ITEM_SORT, Constants.SPINNER_ITEM_DURATION_HIGH, Constants.SPINNER_ITEM_DURATION_LOW,
            Constants.SPINNER_ITEM_IDLE_DURATION_HIGH, Constants.SPINNER_ITEM_IDLE_DURATION_LOW, Constants.SPINNER_ITEM_DISTANCE_HIGH,
            Constants.SPINNER_ITEM_DISTANCE_LOW, Constants.SPINNER_ITEM_TOTAL_JOURNEYS_HIGH, Constants.SPINNER_ITEM_TOTAL_JOURNEYS_LOW);
    public final static List<String> SPINNER_VALUES_SCORE_SORT = Arrays.asList(
            Constants.SPINNER_ITEM_SORT, Constants.SPINNER_ITEM_OVERALL_SCORE_HIGH, Constants.SPINNER_ITEM_OVERALL_SCORE_LOW,
            Constants.SPINNER_ITEM_TOTAL_JOURNEYS_HIGH, Constants.SPINNER_ITEM_TOTAL_JOURNEYS_LOW,
            Constants.SPINNER_ITEM_DISTANCE_HIGH, Constants.SPINNER_ITEM_DISTANCE_LOW,
            Constants.SPINNER_ITEM_DURATION_HIGH, Constants.SPINNER_ITEM_DURATION_LOW);
    public final static List<String> SPINNER_VALUES_IDLE_SORT = Arrays.asList(
            Constants.SPINNER_ITEM_SORT, Constants.SPINNER_ITEM_IDLE_DURATION_HIGH, Constants.SPINNER_ITEM_IDLE_DURATION_LOW);
    /**
     * Declared just ahead of SPINNER_VALUES_SPEED, which holds these two with no Sort placeholder,
     * so its first real option sits at index 0.
     */
    public static final String SPEEDING_EVENT_COUNT_ASC = "Speeding events (Highest)";
    public static final String SPEEDING_EVENT_COUNT_DSC = "Speeding events (Lowest)";
    public final static List<String> SPINNER_VALUES_SPEED = Arrays.asList(
            Constants.SPEEDING_EVENT_COUNT_ASC, Constants.SPEEDING_EVENT_COUNT_DSC);
    /**
     * Also has no placeholder: six entries, with the date pair first, then the speed pair, then
     * the type pair.
     */
    public final static List<String> SPINNER_VALUES_DIAGNOSTIC = Arrays.asList(
            Constants.SPINNER_DATE_ASCENDING, Constants.SPINNER_DATE_DESCENDING,
            Constants.SPINNER_ROAD_SPEED_ASCENDING, Constants.SPINNER_ROAD_SPEED_DESCENDING,
            Constants.SPINNER_ITEM_TYPE_ASCENDING, Constants.SPINNER_ITEM_TYPE_DESCENDING);

    //Units preferences
    public final static int UNIT_PREF_IMPERIAL = 1;
    /**
     * The codes are 1 and 2, so any other int, such as an unset 0, matches neither.
     */
    public final static int UNIT_PREF_METRIC = 2;

    //Date format
    public final static String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Gives a fourteen-digit string with no separators, each field zero-padded, year first and
     * seconds last.
     */
    public final static String SERVER_QUERY_FORMAT = "yyyyMMddHHmmss";
    /**
     * The quoted 'Z' is matched as literal text rather than read as a zone, so the time zone
     * applied comes from the formatter's own setting.
     */
    public final static String SERVER_IN_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    public final static String SHORT_DATE_TIME_FORMAT = "HH:mm";
    /**
     * Two-digit year, in day/month/year order, followed by 24-hour time.
     */
    public final static String DATE_TIME_FORMAT = "dd/MM/yy HH:mm";
    /**
     * The Android platform's connectivity change broadcast action, kept as a literal string.
     */
    public final static String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Package name of the Google Maps app.
     */
    public final static String GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps";
    public final static int PERMISSION_FILE = 123123;

    //Live endpoint
    public final static String LIVE_API_ENDPOINT = "https://api.fleet.example";

    //Live report No data error
    public static final String ERROR_LIST_EMPTY = "There are no reports for the parameters that have been selected";

    //Debug endpoint
    public static final String DEBUG_API_ENDPOINT = "https://uat.fleet.example";
    /**
     * Holds the same value as DEBUG_API_ENDPOINT, while LIVE_API_ENDPOINT and MOBILE_API_ENDPOINT
     * share the other value; editing one of a pair leaves its twin unchanged.
     */
    public static final String OAUTH_BASE_URL = "https://uat.fleet.example";

    //Mobile endpoint
    public final static String MOBILE_API_ENDPOINT = "https://api.fleet.example";


    /**
     * This is a non-static inner class, but its fields are compile-time constants, so
     * Constants.OAuthConstants.OAUTH_PASSWORD can be read without any instance.
     */
    public class OAuthConstants {
        /**
         * The values are the OAuth 2.0 grant_type names for the resource owner password grant and
         * the refresh token grant.
         */
        public final static String OAUTH_PASSWORD = "password";
        public final static String OAUTH_REFRESH_TOKEN = "refresh_token";
    }
}
