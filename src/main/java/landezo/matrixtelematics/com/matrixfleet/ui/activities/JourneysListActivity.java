/*
 * Shows a vehicle's journeys for a date range as a list grouped under day headers, with the newest
 * day first. onCreate builds the RecyclerView and adapter and reads the service ids, dates and
 * report name from the incoming bundle. It then asks the presenter for the journeys and the unit
 * preference, and the presenter answers through the JourneysListScreen.View callbacks.
 * onJourneysProvided can keep only journeys that have speeding events, and createConsolidatedList
 * then flattens them into a header-and-journey list for the adapter. Tapping a journey forwards
 * the same bundle, plus the journey id, to the details screen and closes this one.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.adapter.JourneyListAdapter;
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnJourneyClickListener;
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.JourneysListScreen;
import landezo.matrixtelematics.com.matrixfleet.model.Journey;
import landezo.matrixtelematics.com.matrixfleet.presenters.JourneysListPresenter;
import landezo.matrixtelematics.com.matrixfleet.utils.journeyItemHelpers.JourneyDateItem;
import landezo.matrixtelematics.com.matrixfleet.utils.journeyItemHelpers.JourneyListItem;
import landezo.matrixtelematics.com.matrixfleet.utils.journeyItemHelpers.ListItem;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class JourneysListActivity extends BaseActivity implements JourneysListScreen.View {

    private RecyclerView mRecyclerJourneys;
    private JourneyListAdapter mAdapter;

    private List<Journey> mJourneyList = new ArrayList<>();
    /**
     * Flat list fed to the adapter, in which each date header item is followed by that day's
     * journey items.
     */
    private List<ListItem> mConsolidatedList = new ArrayList<>();

    private String mStartDate;
    private String mEndDate;

    private int mServiceId;

    private Bundle mBundleJourneyDetails;

    /**
     * Reused buffer for the speed-report filter, cleared on each delivery before it is refilled.
     */
    private List<Journey> mSpeedList = new ArrayList<>();

    private ArrayList<Integer> mServiceIds = new ArrayList<>();

    /**
     * Empty unless the incoming bundle supplies a report name. Only "speedReport" changes the
     * filtering here, and the value is also passed to the adapter.
     */
    private String reportName = "";

    JourneysListPresenter mPresenter = new JourneysListPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journeys_list);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The adapter must exist before the presenter calls below run, because the journey and
        // unit-preference callbacks write to it.
        initializeLayout();

        getJourneyIdFromIntent();

        mPresenter.getJourneys(mServiceId, mStartDate, mEndDate);

        mPresenter.getUserUnitPreference();
    }

    @Override
    public void onJourneysProvided(List<Journey> journeyList) {
        mJourneyList = journeyList;

        // A null or empty result returns early, so the adapter keeps whatever list it showed
        // before.
        if(mJourneyList == null || mJourneyList.isEmpty()) {
            return;
        } else {

            // For example, journeys with 0, 3 and 1 speeding events leave two journeys in the
            // list.
            if(reportName.equals("speedReport")){
                mSpeedList.clear();

                for(Journey journey : mJourneyList) {
                    if(journey.getSpeedingEventCount() > 0 ){
                        mSpeedList.add(journey);
                    }
                }

                mJourneyList = mSpeedList;
            }

            createConsolidatedList();
        }
    }

    @Override
    public void onErrorGettingJourneys(String errorMessage) {
        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetUserUnitPreference(int userUnitPreference) {
        mAdapter.setUserPreference(userUnitPreference);
    }

    @Override
    public void onGetUserPreferenceError() {
    }

    /**
     * Rebuilds the flat list from mJourneyList using the date grouping from groupDataIntoTreeMap,
     * then replaces the adapter's data and report type.
     */
    private void createConsolidatedList() {
        Map<LocalDate, List<Journey>> dataMap = groupDataIntoTreeMap(mJourneyList);

        mConsolidatedList = new ArrayList<>();

        ///// Add Date Headers
        for (LocalDate date : dataMap.keySet()) {
            JourneyDateItem dateSection = new JourneyDateItem();

            dateSection.setDateTime(date);
            mConsolidatedList.add(dateSection);

            int totalDistancePerDate = 0;
            int totalDurationPerDate = 0;

            List<Journey> journeys = dataMap.get(date);
            for (Journey journey : journeys) {
                JourneyListItem item = new JourneyListItem();

                item.setJourney(journey);
                mConsolidatedList.add(item);

                totalDistancePerDate += journey.getDistance();
                totalDurationPerDate += journey.getDuration();

                // Totals are rewritten after each journey, so the header ends with the day's sum:
                // journeys with distances 10 and 15 leave the header holding 25.
                dateSection.setTotalDistance(totalDistancePerDate);
                dateSection.setTotalDuration(totalDurationPerDate);
            }
        }
        mAdapter.setReportType(reportName);
        mAdapter.setConsolidatedList(mConsolidatedList);
    }

    private void initializeLayout() {
        mRecyclerJourneys = findViewById(R.id.recyclerJourneys);
        mAdapter = new JourneyListAdapter(JourneysListActivity.this, mConsolidatedList, new OnJourneyClickListener() {
            @Override
            public void onItemClick(JourneyListItem journeyListItem, int position) {

                Intent intent = new Intent(JourneysListActivity.this, JourneyDetailsActivity.class);
                // The incoming bundle is reused, so the details screen also receives the dates and
                // report name read in getJourneyIdFromIntent.
                mBundleJourneyDetails.putIntegerArrayList("serviceIdKey", mServiceIds);

                mBundleJourneyDetails.putString("journeyDetailIdKey", journeyListItem.getJourney().getId());

                intent.putExtra("bundleJourneyDetail", mBundleJourneyDetails);

                startActivity(intent);

                // Finishing here means this list is not left on the back stack behind the details
                // screen.
                finish();

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(JourneysListActivity.this);
        mRecyclerJourneys.setLayoutManager(layoutManager);
        mRecyclerJourneys.setItemAnimator(new DefaultItemAnimator());
        // The 1 is the vertical orientation, so a divider is drawn between rows.
        mRecyclerJourneys.addItemDecoration(new DividerItemDecoration(JourneysListActivity.this, 1));
        mRecyclerJourneys.setAdapter(mAdapter);
    }

    private void getJourneyIdFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mBundleJourneyDetails = intent.getBundleExtra("journeyIdKey");

            if(mBundleJourneyDetails != null) {
                // Falls back to the field's current value, the empty string, when the key is
                // absent.
                reportName =  mBundleJourneyDetails.getString("VehicleListSelectorNavigationsKey",reportName);
                mStartDate = mBundleJourneyDetails.getString("startDateJourney", "");
                mEndDate = mBundleJourneyDetails.getString("endDateJourney", "");
                mServiceIds = mBundleJourneyDetails.getIntegerArrayList("serviceIdKey");
                if(mServiceIds != null) {
                    // Only the first service id is used for the journey query, while the whole
                    // list is later forwarded to the details screen.
                    mServiceId = mServiceIds.get(0);
                }
            }
        }
    }

    /**
     * @param allData a list of data to group.
     * @return a {@link TreeMap} of data, grouped by end date and sorted by date from newest to oldest.
     * We organise the data so that the information can then be easily displayed in the {@link RecyclerView}.
     */
    private TreeMap<LocalDate, List<Journey>> groupDataIntoTreeMap(List<Journey> allData) {

        // Create a Map, so that we can group the data by date.
        Map<LocalDate, List<Journey>> groupedData = new TreeMap<>();

        // Populate the Map.
        for (Journey item : allData) {
            // Each journey is keyed by the calendar day of its end date in the default time zone,
            // so journeys ending at 09:00 and 18:30 on the same day share one list.
            LocalDate date = new DateTime(item.getEndDate()).toLocalDate();

            if (groupedData.containsKey(date)) {
                groupedData.get(date).add(item);
            } else {
                List<Journey> list = new ArrayList<>();
                list.add(item);
                groupedData.put(date, list);
            }
        }

        // Sort the Map by date, newest first.
        TreeMap<LocalDate, List<Journey>> sortedByDate = new TreeMap<>(Collections.reverseOrder());
        // Copying into a reverse-ordered TreeMap puts later dates first, while each day's list
        // keeps the input order.
        sortedByDate.putAll(groupedData);

        return sortedByDate;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch(id) {
            case android.R.id.home:
                // The up arrow behaves like Back, and the call still falls through to super
                // afterwards.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches the presenter's change listeners while the screen is paused. Journeys are
        // requested only in onCreate.
        mPresenter.removeAllRealmChangeListeners();
    }
}
