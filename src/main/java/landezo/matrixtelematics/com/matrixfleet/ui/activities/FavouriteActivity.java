/*
 * Lists saved favourites, each holding a report type and a set of vehicle ids. Tapping one opens
 * either the live-location map or the journey report filter with those ids. The options menu
 * toggles a delete mode that lets rows be checked and shows a delete button. The button sends the
 * adapter's checked ids to the presenter. Every onResume reloads the favourites, and the result
 * replaces mFavouriteList, refreshes the adapter and restyles the delete button.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.adapter.FavouriteListAdapter;
import landezo.matrixtelematics.com.matrixfleet.interfaces.CheckedChangedIdsListener;
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.FavouriteScreen;
import landezo.matrixtelematics.com.matrixfleet.model.FavouriteVehicle;
import landezo.matrixtelematics.com.matrixfleet.presenters.FavouritePresenter;

public class FavouriteActivity extends BaseActivity implements FavouriteScreen.View{

    /**
     * Created at field initialisation with this activity as its view.
     */
    FavouritePresenter mPresenter = new FavouritePresenter(this);

    private RecyclerView mRecyclerFavourites;
    private FavouriteListAdapter mAdapter;
    private Button mBtnDeleteFavourite;
    /**
     * Starts empty and is replaced as a whole by onProvideFavouritesSuccess. The adapter must
     * therefore be handed the new list, not rely on this first reference.
     */
    private List<FavouriteVehicle> mFavouriteList = new ArrayList<>();
    /**
     * Mirrors the delete menu item's state: false shows the Delete title, true shows Cancel.
     */
    private boolean mDeleteEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favourite);

        // Create and initialize the android native toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Enable the arrow on the toolbar
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initialize this activity's layout
        this.initializeLayout();

        // Register the view click listeners
        this.registerClickListeners();

    }

    private void registerClickListeners(){

        this.mBtnDeleteFavourite.setOnClickListener(v ->{

            // The checked ids come from the adapter, which holds the selection; this activity
            // keeps no copy of it.
            this.mPresenter.deleteFavourites(mAdapter.getCheckedFavouriteIds());

        });

    }

    private void initializeLayout(){

        this.mBtnDeleteFavourite = findViewById(R.id.btnDeleteFavourite);
        this.mRecyclerFavourites = findViewById(R.id.recyclerFavourites);

        mAdapter = new FavouriteListAdapter(mFavouriteList, checkedChangedListener(), ((vehicle, position) ->{

            // Check the type of report that the user wants to run and create the appropriate activity for that
            if(vehicle.getReportType().equals("reportTypeLiveLocation")){

                Intent liveLocationIntent = new Intent(this, LiveLocationMapActivity.class);
                // Vehicle ids are looked up by list position in mFavouriteList, not taken from the
                // tapped vehicle object.
                liveLocationIntent.putIntegerArrayListExtra("vehicleIdsKey", this.getServiceIdsFromFavourites(position));
                startActivity(liveLocationIntent);

            } else if(vehicle.getReportType().equals("reportTypeJourney")) {

                Intent reportIntent = new Intent(this, ReportFilterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("VehicleListSelectorNavigationsKey", "journeyReport");
                // The report filter gets both the navigation tag and the ids inside one bundle,
                // stored under "ReportDateRange".
                bundle.putIntegerArrayList("vehicleIdsForJourneyReportKey", this.getServiceIdsFromFavourites(position));
                reportIntent.putExtra("ReportDateRange", bundle);
                startActivity(reportIntent);
            }

        }));

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        this.mRecyclerFavourites.setLayoutManager(mLayoutManager);
        this.mRecyclerFavourites.setItemAnimator(new DefaultItemAnimator());
        this.mRecyclerFavourites.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        this.mRecyclerFavourites.setAdapter(mAdapter);


    }

    private CheckedChangedIdsListener checkedChangedListener(){

        return list ->{

            // Any checked id turns the button white, and none turns it grey. This changes style
            // only; clickability is set in handleDeleteButtonStyle.
            if(list.size() > 0){

                this.mBtnDeleteFavourite.setBackground(FavouriteActivity.this.getResources().getDrawable(R.drawable.button_background_white));

            } else {

                this.mBtnDeleteFavourite.setBackgroundColor(FavouriteActivity.this.getResources().getColor(R.color.colorLightGrey));

            }

        };

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.favourites_menu, menu);

        // Returning true makes the menu show.
        return true;
    }

    private void updateAdapter(){
        // Skips the refresh when the adapter has not yet been built.
        if (mAdapter != null) {
            mAdapter.setFavouriteList(mFavouriteList);
            mAdapter.notifyDataSetChanged();
        }
    }

    private ArrayList<Integer> getServiceIdsFromFavourites(int position){

        ArrayList<Integer> Ids = new ArrayList<Integer>();

        // An out-of-range position gives an empty list rather than an exception. For example,
        // position 3 with three favourites returns [] and the report opens with no vehicles.
        if (position >= 0 && position < mFavouriteList.size()) {
            Ids.addAll(mFavouriteList.get(position).getVehicleIds());
        }

        return Ids;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_delete:

                // The first tap enters delete mode. Each later tap flips between the two branches,
                // swapping the title, the adapter's selection mode, the bottom padding and the
                // button visibility together.
                if(!mDeleteEnabled) {

                    item.setTitle(R.string.cancel);
                    mDeleteEnabled = true;
                    mAdapter.setSelectEnabled(true);
                    // Leaves 50 pixels at the bottom of the list while the delete button is
                    // visible.
                    mRecyclerFavourites.setPadding(0, 0, 0, 50);
                    mBtnDeleteFavourite.setVisibility(View.VISIBLE);

                } else {

                    item.setTitle(R.string.delete);
                    mDeleteEnabled = false;
                    mAdapter.setSelectEnabled(false);
                    mRecyclerFavourites.setPadding(0, 0, 0, 0);
                    mBtnDeleteFavourite.setVisibility(View.GONE);
                }

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private void handleDeleteButtonStyle(){

        // An empty list greys the delete button and makes it unclickable. A non-empty list makes
        // it clickable again.
        if((this.mFavouriteList != null) && (this.mFavouriteList.size() < 1)){

            mBtnDeleteFavourite.setBackgroundColor(this.getResources().getColor(R.color.colorLightGrey));
            mBtnDeleteFavourite.setClickable(false);
        } else {
            mBtnDeleteFavourite.setClickable(true);
        }

    }

    @Override
    public void provideToActivity() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume also covers returning from a report screen.
        this.mPresenter.getFavourites();

    }

    @Override
    public void onProvideFavouritesSuccess(List<FavouriteVehicle> favouriteList) {

        // The presenter's list replaces the current one before updateAdapter passes it on.
        this.mFavouriteList = favouriteList;

        this.updateAdapter();

        this.handleDeleteButtonStyle();

    }

    @Override
    public void onProvideFavouritesError(int resourceId) {

        // makeText with an int looks up the string resource with that id.
        Toast.makeText(this, resourceId, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onDeleteFavouriteError(int errorId) {

        Toast.makeText(this, errorId, Toast.LENGTH_SHORT).show();

    }
}
