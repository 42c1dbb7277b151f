/*
 * Shows the fleet home screen: a vertical list of feature entries whose contents depend on the
 * signed-in user's permissions, plus an action-bar settings entry. Startup is driven by
 * FleetMenuPresenter, which answers through the FleetMenuScreen.View callbacks. userOAuthed sends
 * an unauthenticated user to sign-in. onUserPermissionsProvided stores the permissions, builds the
 * RecyclerView and fills its item list. Tapping an entry maps its string id to the activity to
 * start, and the presenter is told when the view is bound and when it is destroyed.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.adapter.MenuAdapter;
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.FleetMenuScreen;
import landezo.matrixtelematics.com.matrixfleet.model.FleetMenuItem;
import landezo.matrixtelematics.com.matrixfleet.model.Permissions;
import landezo.matrixtelematics.com.matrixfleet.presenters.FleetMenuPresenter;
import landezo.matrixtelematics.com.matrixfleet.utils.Utils;

public class FleetMenuActivity extends BaseActivity implements FleetMenuScreen.View{

    private RecyclerView mRecyclerView;
    private MenuAdapter mAdapter;
    /**
     * Passed to MenuAdapter in initializeLayout and filled afterwards by prepareMenuItems.
     */
    private List<FleetMenuItem> fleetMenuItems = new ArrayList<>();
    /**
     * Starts empty and is replaced, not merged, by the list from onUserPermissionsProvided;
     * prepareMenuItems reads it to decide on the config entry.
     */
    private List<Permissions> userPermissionsList = new ArrayList<>();

    /**
     * Built in the field initializer with this activity as its view, so it exists before onCreate
     * runs and is shared by every lifecycle method below.
     */
    FleetMenuPresenter fleetMenuPresenter = new FleetMenuPresenter(this);

    @Override
    protected void onCreate( Bundle savedInstanceState ) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);

        // The presenter is told the view is bound before any of the requests below are issued.
        fleetMenuPresenter.onViewBound();
        this.setSupportActionBar(toolbar);
        // The result is not returned here; it arrives later through userOAuthed.
        fleetMenuPresenter.isUserOAuthed();
        fleetMenuPresenter.checkAndSendNotificationToken();

        //Get users permissions to determine which menu options to show
        fleetMenuPresenter.getUserPermissions();

    }

    /**
     * The click lambda dispatches on the item's string id, which must match the ids assigned in
     * prepareMenuItems; an unknown id does nothing.
     */
    private void initializeLayout(){
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerMenu);

        mAdapter = new MenuAdapter(fleetMenuItems, item -> {
            switch (item.getId()) {
                case "TRACKING_ID":
                    // Tracking reuses MainActivity with a NAV_INSTRUCTIONS extra asking for the
                    // vehicle selector, while the inbox case below opens MainActivity with no
                    // extra.
                    Intent intent = new Intent(FleetMenuActivity.this, MainActivity.class);
                    intent.putExtra("NAV_INSTRUCTIONS", "VEHICLE_SELECTOR_TRACKING");
                    startActivity(intent);
                    break;
                case "REPORTING_ID":
                    startActivity(new Intent(FleetMenuActivity.this, ReportingMenuActivity.class));
                    break;
                case "FAVORITES_ID":
                    startActivity(new Intent(FleetMenuActivity.this, FavouriteActivity.class));
                    break;
                case "MENU_ITEM_INBOX_ID":
                    startActivity(new Intent(FleetMenuActivity.this, MainActivity.class));
                    break;
                case "CONFIG_ID":
                    startActivity(new Intent(FleetMenuActivity.this, VehicleSelectActivity.class));
                    break;
                case "LIVE_LOCATION":
                    startActivity(new Intent(FleetMenuActivity.this, LiveLocationActivity.class));
                    break;
                default:
                    break;
            }
        });
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Appends entries in a fixed order: live location, reporting, config (only when permitted),
     * favourites, inbox, tracking. Icons are looked up by name at runtime with getIdentifier,
     * which returns 0 when the package has no drawable of that name.
     */
    private void prepareMenuItems(){
        final String THIS_PACKAGE = Utils.getPackageName(this);

        int resourceIdLiveLocation = getResources().getIdentifier(THIS_PACKAGE + ":drawable/ic_location", null, null);
        FleetMenuItem liveLocationMenuItem = new FleetMenuItem("LIVE_LOCATION", getString(R.string.live_location_menu_title), getString(R.string.live_location_menu_sub_title),resourceIdLiveLocation);
        fleetMenuItems.add(liveLocationMenuItem);

        int resourceIdReporting = getResources().getIdentifier(THIS_PACKAGE + ":drawable/ic_reporting", null, null);
        FleetMenuItem reportingMenu = new FleetMenuItem("REPORTING_ID", getString(R.string.reporting_menu_title), getString(R.string.reporting_menu_sub_title), resourceIdReporting);
        fleetMenuItems.add(reportingMenu);

        // Every permission entry with id 462 appends one config item, which places config between
        // reporting and favourites.
        for(int i=0;i<userPermissionsList.size();i++){
            //If user has permission 462, he should be able to run config.
            // If permission is not available, don't add menu option
            if(userPermissionsList.get(i).getPermissionId() == 462){
                final int RESOURCE_ID_CONFIG = getResources().getIdentifier(THIS_PACKAGE + ":drawable/ic_config", null, null);
                FleetMenuItem configMenu = new FleetMenuItem("CONFIG_ID", getString(R.string.config_menu_title), getString(R.string.config_menu_sub_title), RESOURCE_ID_CONFIG);
                fleetMenuItems.add(configMenu);
            }
        }
        final int RESOURCE_ID_FAVOURITES = getResources().getIdentifier(THIS_PACKAGE + ":drawable/ic_favourites", null, null);
        FleetMenuItem favoritesMenu = new FleetMenuItem("FAVORITES_ID", getString(R.string.favorites_menu_title), getString(R.string.favorites_menu_sub_title), RESOURCE_ID_FAVOURITES);
        fleetMenuItems.add(favoritesMenu);

        final int RESOURCE_ID_INBOX = getResources().getIdentifier(THIS_PACKAGE + ":drawable/ic_mail", null, null);
        FleetMenuItem inboxMenu = new FleetMenuItem("MENU_ITEM_INBOX_ID", getString(R.string.inbox_menu_title), getString(R.string.inbox_menu_sub_title), RESOURCE_ID_INBOX);
        fleetMenuItems.add(inboxMenu);

        final int RESOURCE_ID_LOCATION_POINTER = getResources().getIdentifier(THIS_PACKAGE + ":drawable/ic_location_pointer", null, null);
        FleetMenuItem trackingMenu = new FleetMenuItem("TRACKING_ID", getString(R.string.tracking_title), getString(R.string.tracking_menu_sub_title), RESOURCE_ID_LOCATION_POINTER);
        fleetMenuItems.add(trackingMenu);

    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fleet_menu, menu);

        return true;

    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        int id = item.getItemId();
        // Only the settings item is handled here; anything else, including Home/Up, goes to the
        // superclass.
        if ( id == R.id.action_settings ) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void userOAuthed(boolean isUserOAuthed) {
        // On a failed check the sign-in screen is started and this activity finished, so Back does
        // not return to the menu; CLEAR_TOP also removes activities above an existing
        // SignInActivity in the task.
        if(!isUserOAuthed) {
            Intent intent = new Intent(this, SignInActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onUserPermissionsProvided(List<Permissions> permissionsList) {

        // The layout is built before the items are prepared, and both happen only once permissions
        // arrive, so the list has no entries until then.
        this.userPermissionsList = permissionsList;
        initializeLayout();
        prepareMenuItems();
    }

    @Override
    public void onUserPermissionsError(String error) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter the view is gone, after the framework teardown.
        fleetMenuPresenter.onViewDestroyed();
    }
}
