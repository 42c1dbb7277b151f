/*
 * Shows the details of one journey: start and end times and towns, distance and duration in the
 * user's unit, the journey's telemetry points as markers on a Google map, a scores dialog and a
 * map-layer popup. onCreate asks for the map, binds views, reads the intent bundle and then asks
 * the presenter for the journey. The presenter answers through the JourneyDetailsScreen.View
 * callbacks: a journey with both dates leads to a telemetry request, and every journey leads to a
 * unit-preference request that fills the text fields. Markers are drawn by setupMap, reached from
 * whichever of onMapReady and onTelemetryProvided arrives last, gated by the mapReady flag and a
 * non-empty telemetry list. The navigation destination read from the bundle decides the scores
 * button's visibility, the up-button target, the dialog's title and rows, and marker transparency.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.adapter.JourneyDetailsInfoWindowAdapter;
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.JourneyDetailsScreen;
import landezo.matrixtelematics.com.matrixfleet.model.Journey;
import landezo.matrixtelematics.com.matrixfleet.model.Telemetry;
import landezo.matrixtelematics.com.matrixfleet.presenters.JourneyDetailsPresenter;
import landezo.matrixtelematics.com.matrixfleet.ui.CircularProgressBar;
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper;
import landezo.matrixtelematics.com.matrixfleet.utils.DistanceHelper;
import landezo.matrixtelematics.com.matrixfleet.utils.ImageHelper;
import landezo.matrixtelematics.com.matrixfleet.utils.Utils;

/**
 * Receives presenter results through JourneyDetailsScreen.View and the map through
 * OnMapReadyCallback; the two kinds of callback can arrive in either order.
 */
public class JourneyDetailsActivity extends BaseActivity implements JourneyDetailsScreen.View, OnMapReadyCallback {

    /**
     * Kept after the intent is read so the up button can hand the same bundle to the journey list
     * screen.
     */
    private Bundle mBundleJourneyDetails;

    /**
     * Read from bundle key "journeyDetailIdKey" with an empty-string default, then sent to both
     * presenter requests.
     */
    private String mJourneyId;
    /**
     * Holds the presenter's journey once it arrives; until then it is the empty Journey created in
     * initializeLayout.
     */
    private Journey mJourney;
    /**
     * Value 1 shows miles and 2 shows kilometres; it is 0 until the preference arrives, and any
     * other value leaves the distance text unset.
     */
    private int mUserUnitPref;
    private GoogleMap mMap;
    private int mServiceId;
    private TextView mTxtStartTime;
    private TextView mTxtEndTime;
    private TextView mTxtStartLocation;
    private TextView mTxtEndLocation;
    private TextView mTxtDistanceAndDuration;
    private FloatingActionButton fabScores;

    private FloatingActionButton fabMapLayers;
    /**
     * Starts as an empty list so that onMapReady arriving before the telemetry draws nothing; the
     * presenter's list replaces it and may be null, which both draw checks allow for.
     */
    private List<Telemetry> mTelemetryList = new ArrayList<>();
    /**
     * Set only in onMapReady; onTelemetryProvided reads it to know whether mMap can be used yet.
     */
    private boolean mapReady = false;

    //reference to presenter
    JourneyDetailsPresenter mPresenter = new JourneyDetailsPresenter(JourneyDetailsActivity.this);

    private String navBack;

    /**
     * Empty string when the bundle has no destination key; the shown code compares it against
     * "scoreRiskReport", "scoreThreeReport" and "speedReport", so it must be assigned before any
     * of those checks run.
     */
    private String navigationDestination;

    //popup layer map window
    private ImageButton btnClose;
    /**
     * The popup's views are rebound each time the layers popup is inflated.
     */
    private ImageButton btnDefaultLayer;
    private ImageButton btnSatelliteLayer;
    private ImageButton btnTerrainLayer;
    private PopupWindow popupWindow;
    private View layersPopupView;
    private TextView txtDefault;
    private TextView txtTerrain;
    private TextView txtSatellite;

    /**
     * A new dialog and view are built on each tap of the scores button.
     */
    private AlertDialog scoresDialog;
    private View scoresDialogView;
    private TextView txtReportTitle;
    private CircularProgressBar overallDetailsCircularProgressBar;
    private TextView txtOverallScore;
    private TextView txtSpeedingScore;
    private CircularProgressBar speedingDetailsCircularProgressBar;
    private CircularProgressBar accelDetailsCircularProgressBar;
    private TextView txtAccelScore;
    private CircularProgressBar decelDetailsCircularProgressBar;
    private TextView txtDecelScore;
    private CircularProgressBar urbanDetailsCircularProgressBar;
    private TextView txtUrbanScore;
    private CircularProgressBar nightDetailsCircularProgressBar;
    private TextView txtNightScore;
    private TextView txtUrbanScoreJourneyDetail;
    private TextView txtNightScoreJourneyDetail;
    private ImageButton btnScoreClose;
    /**
     * Scores come from the bundle and stay 0 when their keys are absent.
     */
    private int overallScore;
    private int speedingScore;
    private int accelScore;
    private int decelScore;
    private int urbanScore;
    private int nightScore;
    private MenuItem item;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before listeners are set and before the intent is
        // read, because reading the intent sets the scores button's visibility, and the journey id
        // must be read before the journey request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journey_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Shows the up arrow; its press arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapJourney);
        // Returns at once; the map comes later through onMapReady.
        mapFragment.getMapAsync(this);

        initializeLayout();

        registerClickListeners();

        // Also sets mJourneyId, which the journey request below needs.
        getServiceIdFromIntent();

        //send request to get journey.
        mPresenter.getJourney(mJourneyId);
    }

    /**
     * Register listeners for the FABs
     */
    private void registerClickListeners() {

        //show the scores details dialog when the score FAB is tapped
        fabScores.setOnClickListener(view -> showScoresDialog());

        //show popup for map layers when the map layer FAB is tapped
        fabMapLayers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped button is passed on as the anchor view for showAtLocation.
                setupMapLayersPopup(v);
            }
        });
    }

    @Override
    public void onJourneyProvided(Journey journey) {
        // Stored so assignTextBoxValues and onResume can read it later.
        mJourney = journey;

        // Telemetry is only requested when both dates are known, since they bound the request;
        // without them the map stays empty, but the unit preference is still fetched below.
        if(mJourney.getStartDate() != null && mJourney.getEndDate() != null) {
            //get start date of journey
            String startDate = "" + mJourney.getStartDate();

            //convert date to server format
            String startDateInLocalTime = DateTimeHelper.INSTANCE.convertDateStringToServerFormatDateStringFromDefaultFormat(startDate);

            //get end date of journey
            String endDate = "" + mJourney.getEndDate();
            // Both dates go through "" + Date, giving Date.toString text, and the helper turns
            // that into the strings the telemetry request receives.
            String endDateInLocalTime = DateTimeHelper.INSTANCE.convertDateStringToServerFormatDateStringFromDefaultFormat(endDate);

            //now request telemetry list.
            mPresenter.getTelemetry(mJourneyId, mJourney.getServiceId(), startDateInLocalTime, endDateInLocalTime);
        }

        //get user unit preference
        mPresenter.getUserUnitPreference();
    }

    @Override
    public void onErrorGettingJourney(String errorMessage) {
        // Uses the application context, so the toast does not depend on this activity's window.
        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetUserUnitPreference(int unitPreference) {
        // The text fields are filled only once the unit is known, so the distance line can be
        // written in the right unit.
        mUserUnitPref = unitPreference;

        // Also redraws the times and towns, which may already be on screen from onResume.
        assignTextBoxValues();
    }

    /**
     * Nothing is done, so the unit stays 0, the text fields stay unfilled here and the distance
     * line stays blank.
     */
    @Override
    public void onGetUserPreferenceError() {

    }

    @Override
    public void onTelemetryProvided(List<Telemetry> telemetryList) {
        // Stored even when null or empty so a later onMapReady sees the same list.
        mTelemetryList = telemetryList;

        //when the map is ready and a telemetry list is present, setup the map
        if(mapReady && mTelemetryList != null && !mTelemetryList.isEmpty()) {
            // The branch for a map that was ready before the telemetry arrived.
            setupMap();
        }
    }

    @Override
    public void onErrorGettingTelemetry(String errorMessage) {
        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    private void initializeLayout() {
        // Gives mJourney a value before the presenter responds, which is what onResume's null
        // check relies on.
        mJourney = new Journey();
        mTxtStartTime = (TextView) findViewById(R.id.txtJourneyDetailsStartTime);
        mTxtEndTime = (TextView) findViewById(R.id.txtJourneyDetailsEndTime);
        mTxtStartLocation = (TextView) findViewById(R.id.txtJourneyStartLocation);
        mTxtEndLocation = (TextView) findViewById(R.id.txtJourneyEndLocation);
        mTxtDistanceAndDuration = (TextView) findViewById(R.id.txtJourneyDistanceAndDuration);
        fabScores = findViewById(R.id.fabScores);
        fabMapLayers = findViewById(R.id.fabMapLayers);
    }

    private void assignTextBoxValues() {
        // The pattern has no zone part and the formatter uses the default time zone; the resulting
        // string goes to convertInLocalTime with an "HH:mm" output pattern.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // An empty string clears the view when the journey has no start date.
        String formattedStartTime = "";
        if (mJourney.getStartDate() != null) {
            String startUTCTime = fmt.format(mJourney.getStartDate());
            formattedStartTime = DateTimeHelper.INSTANCE.convertInLocalTime(startUTCTime, "HH:mm");
        }

        String formattedEndTime = "";
        if (mJourney.getEndDate() != null) {
            String endUTCTime = fmt.format(mJourney.getEndDate());
            formattedEndTime = DateTimeHelper.INSTANCE.convertInLocalTime(endUTCTime, "HH:mm");
        }

        mTxtStartTime.setText(formattedStartTime);
        mTxtEndTime.setText(formattedEndTime);

        mTxtStartLocation.setText(mJourney.getStartTown());
        mTxtEndLocation.setText(mJourney.getEndTown());

        // Kilometres are reached by way of miles and then cut to the integer part by splitting the
        // text on the dot, which truncates rather than rounds: 12345 m becomes about 7.67 miles,
        // then 12.345 km, shown as "12"; 12.9 km would also show "12".
        if (mUserUnitPref == 2) {
            //convert distance from metres to kilometres
            double dKilo = DistanceHelper.INSTANCE.convertMetresToMiles(mJourney.getDistance());
            double kilometers = Utils.convertMilesToKilometres(dKilo);
            String distance = String.valueOf(kilometers).split("\\.")[0];

            //get distance & duration data
            mTxtDistanceAndDuration.setText(distance + " " + getString(R.string.kilometres_in) + " " + DateTimeHelper.INSTANCE.durationToHoursAndMinutes(mJourney.getDuration()));
        } else if (mUserUnitPref == 1) {
            //get miles travelled during the journey
            double milesTravelled = DistanceHelper.INSTANCE.convertMetresToMiles(mJourney.getDistance());
            // One decimal place with rounding and the default locale's decimal sign, so 7.67 miles
            // shows as "7.7".
            String miles = String.format("%.1f", milesTravelled);

            mTxtDistanceAndDuration.setText(miles + " " + getString(R.string.miles_in) + " " + DateTimeHelper.INSTANCE.durationToHoursAndMinutes(mJourney.getDuration()));

        }
    }


    /**
     * Besides the service id this reads the journey id, navigation destination and scores, then
     * sets the scores button's visibility; the intent must carry a bundle under
     * "bundleJourneyDetail", since its result is dereferenced without a check.
     */
    private void getServiceIdFromIntent() {
        Intent intent = getIntent();

        if (intent != null) {
            mBundleJourneyDetails = intent.getBundleExtra("bundleJourneyDetail");
            ArrayList<Integer> serviceId = mBundleJourneyDetails.getIntegerArrayList("serviceIdKey");
            mJourneyId = mBundleJourneyDetails.getString("journeyDetailIdKey","");
            if(serviceId != null){
                // Only the first service id in the list is kept; telemetry uses the journey's own.
                mServiceId = serviceId.get(0);
            }
            // Falls back to an empty string so the equals checks elsewhere compare against a
            // non-null value.
            if(mBundleJourneyDetails.containsKey("VehicleListSelectorNavigationsKey")){
                navigationDestination=mBundleJourneyDetails.getString("VehicleListSelectorNavigationsKey");
            }else
                navigationDestination="";

            // The overall, speeding, acceleration and deceleration scores are read together when
            // the overall key is present.
            if (mBundleJourneyDetails.containsKey("bundleScoreOverall"))
            {
                overallScore = mBundleJourneyDetails.getInt("bundleScoreOverall");
                speedingScore = mBundleJourneyDetails.getInt("bundleScoreSpeed");
                accelScore = mBundleJourneyDetails.getInt("bundleScoreAccel");
                decelScore = mBundleJourneyDetails.getInt("bundleScoreDecel");
            }
            // Urban and night scores have their own key check, so a bundle can carry the first
            // four without them.
            if (mBundleJourneyDetails.containsKey("bundleScoreUrban"))
            {
                urbanScore = mBundleJourneyDetails.getInt("bundleScoreUrban");
                nightScore = mBundleJourneyDetails.getInt("bundleScoreNight");
            }

        }
        //if the report Screen is coming from the three score or the report screen,
        if(navigationDestination.equals("scoreRiskReport") || navigationDestination.equals("scoreThreeReport"))
        {
            // The scores button is shown only for the two score-report destinations; any other
            // value, the empty default included, hides it.
            fabScores.setVisibility(View.VISIBLE);
        }
        else
        {
            fabScores.setVisibility(View.GONE);
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // mJourney is assigned in initializeLayout during onCreate; the fields are redrawn once a
        // journey with dates is held. The intent is re-read on every resume.
        if (mJourney != null && mJourney.getStartDate() != null) {
            // Redraws the text fields with the current unit; before the preference has arrived the
            // unit is 0, so the distance line is left untouched.
            assignTextBoxValues();
            getServiceIdFromIntent();
        }
    }



    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Set after mMap so that any later onTelemetryProvided finds a usable map.
        mapReady = true;

        // Telemetry that arrived first is drawn now.
        if(mTelemetryList != null && !mTelemetryList.isEmpty()){
            setupMap();
        }
    }

    /**
     * Places one marker per telemetry point and fits the camera to all of them. The first point
     * gets the "ic_a" icon and the last "ic_b"; points between get a navigation arrow rotated by
     * the point's GPS orientation, red for message type 13 and blue otherwise. Callers only run
     * this with a non-empty list and a ready map.
     */
    private void setupMap() {
        ImageHelper imgHelper = new ImageHelper();

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < mTelemetryList.size(); i++) {
            Telemetry telemetry = mTelemetryList.get(i);

            MarkerOptions marker;
            LatLng telemetryLatLng = new LatLng(telemetry.getGpsLatitude(), telemetry.getGpsLongitude());

            marker = new MarkerOptions().position(telemetryLatLng);

            BitmapDescriptor iconDescriptor;


            // The first-point check comes first, so a one-point journey shows only the "ic_a"
            // marker and a two-point journey shows "ic_a" and "ic_b" with no arrows.
            if (i == 0) {
                iconDescriptor = BitmapDescriptorFactory.fromBitmap(imgHelper.customMapIcon(this, "ic_a", 100, 100, 0));
            } else {
                // Only the last index gets "ic_b"; with 5 points that is index 4, and indices 1 to
                // 3 get arrows.
                if (i == mTelemetryList.size() - 1) {
                    iconDescriptor = BitmapDescriptorFactory.fromBitmap(imgHelper.customMapIcon(this, "ic_b", 100, 100, 0));
                } else {
                    //check telemetry message type: red marker for type 13, blue otherwise.
                    if (telemetry.getMessageType() == 13) {
                        iconDescriptor = BitmapDescriptorFactory.fromBitmap(imgHelper.customMapIcon(this, "ic_navigation_marker_red", 120, 120, telemetry.getGpsOrientation()));
                    } else {
                        iconDescriptor = BitmapDescriptorFactory.fromBitmap(imgHelper.customMapIcon(this, "ic_navigation_marker_blue", 120, 120, telemetry.getGpsOrientation()));

                        //change marker transparency if navigated from speed report
                        if (navigationDestination.equals("speedReport")) {
                            // Only blue arrows are faded; red arrows and the start and end markers
                            // keep full opacity on the speed report.
                            marker.alpha(0.2f);
                        }
                    }
                }
            }

            //show marker
            Marker currentMarker = mMap.addMarker(marker);
            //add object to marker
            currentMarker.setTag(telemetry);
            // The tag carries the Telemetry object on the marker, and the icon is set on the added
            // marker.
            currentMarker.setIcon(iconDescriptor);

            // The map keeps one info window adapter, so each pass of the loop replaces the
            // previous one and the adapter from the last point is the one left in place; it is
            // given the unit preference held at this moment.
            JourneyDetailsInfoWindowAdapter customInfoWindow = new JourneyDetailsInfoWindowAdapter(this, mUserUnitPref);

            mMap.setInfoWindowAdapter(customInfoWindow);

            // Every point widens the bounds, so the camera fit covers the whole route.
            builder.include(telemetryLatLng);
        }

        // build needs at least one included point, which the non-empty list guarantees.
        LatLngBounds bounds = builder.build();
        int padding = 100; // offset from edges of the map in pixels
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        // The camera move waits for the map to finish loading, because a bounds-based camera
        // update needs the map view to have been laid out.
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mMap.moveCamera(cu);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow returns to the score report screen through onBackPressed, and from any
        // other destination opens the journey list instead.
        if (id == android.R.id.home) {

            if(navigationDestination.equals("scoreRiskReport") || navigationDestination.equals("scoreThreeReport"))
            {onBackPressed();}
            else{
                Intent intent =new Intent(JourneyDetailsActivity.this,JourneysListActivity.class);
                Bundle journeyBundle=new Bundle();
                journeyBundle.putString("journeyIdKey",mJourneyId);
                journeyBundle.putString("VehicleListSelectorNavigationsKey",navigationDestination);
                // The list screen receives the original detail bundle under the extra key
                // "journeyIdKey".
                intent.putExtra("journeyIdKey",mBundleJourneyDetails);
                startActivity(intent);
            }
        }

        // The superclass still sees the selection in both branches.
        return super.onOptionsItemSelected(item);
    }




    /**
     * Builds a fresh dialog on each call: it inflates the layout, creates the dialog, binds its
     * views, sets the close listener, picks the title, fills the scores and shows it.
     * "scoreRiskReport" gets the five-score title and every other destination the three-score
     * title, but the button that opens it is visible only for the two score destinations.
     */
    public void showScoresDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(JourneyDetailsActivity.this);

        //get dialog layout from file
        scoresDialogView = getLayoutInflater().inflate(R.layout.content_journey_score_details, null);
        builder.setView(scoresDialogView);
        //create the instance dialog to be displayed
        scoresDialog = builder.create();

        initalizeScoreDialogLayout();
        registerScoresDialogClickListener();

        //Set the report Title base from which screen its coming from.
        if(navigationDestination.equals("scoreRiskReport"))
            txtReportTitle.setText(R.string.score_five_report_menu_title);
        else
            txtReportTitle.setText(R.string.score_three_report_menu_title);
        //go and populate the scores
        populateScores();

        //show the scores dialog
        scoresDialog.show();
    }

    /**
     * Binding must happen before populateScores, and animation is switched on here so the progress
     * values set there can animate.
     */
    private void initalizeScoreDialogLayout() {
        txtReportTitle=scoresDialogView.findViewById(R.id.txtReportTitle);
        overallDetailsCircularProgressBar = scoresDialogView.findViewById(R.id.overallDetailsCircularProgressBar);
        txtOverallScore = scoresDialogView.findViewById(R.id.txtOverallScore);

        speedingDetailsCircularProgressBar = scoresDialogView.findViewById(R.id.speedingDetailsCircularProgressBar);
        txtSpeedingScore = scoresDialogView.findViewById(R.id.txtSpeedingScore);

        accelDetailsCircularProgressBar = scoresDialogView.findViewById(R.id.accelDetailsCircularProgressBar);
        txtAccelScore = scoresDialogView.findViewById(R.id.txtAccelScore);

        decelDetailsCircularProgressBar = scoresDialogView.findViewById(R.id.decelDetailsCircularProgressBar);
        txtDecelScore = scoresDialogView.findViewById(R.id.txtDecelScore);

        urbanDetailsCircularProgressBar = scoresDialogView.findViewById(R.id.urbanDetailsCircularProgressBar);
        txtUrbanScore = scoresDialogView.findViewById(R.id.txtUrbanScore);

        nightDetailsCircularProgressBar = scoresDialogView.findViewById(R.id.nightDetailsCircularProgressBar);
        txtNightScore = scoresDialogView.findViewById(R.id.txtNightScore);
        txtUrbanScoreJourneyDetail=scoresDialogView.findViewById(R.id.txtUrbanScoreJourneyDetail);
        txtNightScoreJourneyDetail=scoresDialogView.findViewById(R.id.txtNightScoreJourneyDetail);

        btnScoreClose = scoresDialogView.findViewById(R.id.btnClose);

        overallDetailsCircularProgressBar.setWillAnimate(true);
        speedingDetailsCircularProgressBar.setWillAnimate(true);
        accelDetailsCircularProgressBar.setWillAnimate(true);
        decelDetailsCircularProgressBar.setWillAnimate(true);
        urbanDetailsCircularProgressBar.setWillAnimate(true);
        nightDetailsCircularProgressBar.setWillAnimate(true);
    }

    private void registerScoresDialogClickListener() {
        //close the dialog box when clicking on the x button
        btnScoreClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling closes the dialog; the next tap builds a new one.
                scoresDialog.cancel();
            }
        });
    }

    /**
     * The four main scores are always shown. For "scoreThreeReport" the urban and night rows,
     * their progress bars and labels, are hidden; otherwise they are filled with the bundle
     * values, or 0 when their keys were absent.
     */
    private void populateScores() {
        overallDetailsCircularProgressBar.setProgress(overallScore);
        String overall = String.valueOf(overallScore);
        txtOverallScore.setText(overall);

        speedingDetailsCircularProgressBar.setProgress(speedingScore);
        String score = String.valueOf(speedingScore);
        txtSpeedingScore.setText(score);

        accelDetailsCircularProgressBar.setProgress(accelScore);
        String accelscore = String.valueOf(accelScore);
        txtAccelScore.setText(accelscore);

        decelDetailsCircularProgressBar.setProgress(decelScore);
        String decelscore = String.valueOf(decelScore);
        txtDecelScore.setText(decelscore);

        if(navigationDestination.equals("scoreThreeReport")) {
            urbanDetailsCircularProgressBar.setVisibility(View.GONE);
            txtUrbanScore.setVisibility(View.GONE);
            txtUrbanScoreJourneyDetail.setVisibility(View.GONE);
            nightDetailsCircularProgressBar.setVisibility(View.GONE);
            txtNightScore.setVisibility(View.GONE);
            txtNightScoreJourneyDetail.setVisibility(View.GONE);

        }
        else {
            urbanDetailsCircularProgressBar.setProgress(urbanScore);
            String urbanscore = String.valueOf(urbanScore);
            txtUrbanScore.setText(urbanscore);

            nightDetailsCircularProgressBar.setProgress(nightScore);
            String nightscore = String.valueOf(nightScore);
            txtNightScore.setText(nightscore);
        }




    }

    /**
     * Inflates a new popup each time the layers button is tapped, 800 pixels wide with content
     * height, focusable, placed at the top-end of the window with offsets of 30 and 320 pixels.
     */
    private void setupMapLayersPopup(View view) {

        //inflate the popup layout for choosing the map layer
        LayoutInflater layoutInflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        layersPopupView = layoutInflater.inflate(R.layout.dialog_map_layers, null);

        //animate the popup view
        Animation animation = AnimationUtils.loadAnimation(JourneyDetailsActivity.this, R.anim.popup_animation);
        // The animation is attached to the content view before the popup is shown.
        layersPopupView.setAnimation(animation);

        //register the popup layout buttons
        initalizePopupLayout();

        //register click listeners for popup buttons
        registerPopupClickListeners();

        //create the popup window and show it at the specified location
        popupWindow = new PopupWindow(layersPopupView, 800, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.END, 30, 320);

    }

    private void initalizePopupLayout() {
        btnClose = layersPopupView.findViewById(R.id.btnCloseJourneyDetailsPopup);
        btnDefaultLayer = layersPopupView.findViewById(R.id.btnDefaultLayer);
        btnSatelliteLayer = layersPopupView.findViewById(R.id.btnSatelliteLayer);
        btnTerrainLayer = layersPopupView.findViewById(R.id.btnTerrainLayer);
        txtDefault = layersPopupView.findViewById(R.id.txtDefault);
        // Each fresh inflation starts with the Default label in the accent colour.
        txtDefault.setTextColor(ContextCompat.getColor(JourneyDetailsActivity.this, R.color.colorAccent));
        txtSatellite = layersPopupView.findViewById(R.id.txtSatellite);
        txtTerrain = layersPopupView.findViewById(R.id.txtTerrain);
    }

    /**
     * Each layer button sets the map type, marks its own label in the accent colour, greys the
     * other two and closes the popup; these handlers use mMap, which is only set once onMapReady
     * has run.
     */
    private void registerPopupClickListeners() {

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        btnDefaultLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                txtDefault.setTextColor(ContextCompat.getColor(JourneyDetailsActivity.this, R.color.colorAccent));
                txtSatellite.setTextColor(ContextCompat.getColor(JourneyDetailsActivity.this, R.color.colorDarkGrey));
                txtTerrain.setTextColor(ContextCompat.getColor(JourneyDetailsActivity.this, R.color.colorDarkGrey));
                popupWindow.dismiss();
            }
        });

        btnSatelliteLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                txtSatellite.setTextColor(ContextCompat.getColor(JourneyDetailsActivity.this, R.color.colorAccent));
                txtTerrain.setTextColor(ContextCompat.getColor(JourneyDetailsActivity.this, R.color.colorDarkGrey));
                txtDefault.setTextColor(ContextCompat.getColor(JourneyDetailsActivity.this, R.color.colorDarkGrey));
                popupWindow.dismiss();
            }
        });

        btnTerrainLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                txtTerrain.setTextColor(ContextCompat.getColor(JourneyDetailsActivity.this, R.color.colorAccent));
                txtDefault.setTextColor(ContextCompat.getColor(JourneyDetailsActivity.this, R.color.colorDarkGrey));
                txtSatellite.setTextColor(ContextCompat.getColor(JourneyDetailsActivity.this, R.color.colorDarkGrey));
                popupWindow.dismiss();
            }
        });
    }

}
