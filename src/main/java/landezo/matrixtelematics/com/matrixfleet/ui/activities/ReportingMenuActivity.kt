/*
 * Builds the reporting menu and turns each tapped entry into navigation to a report flow. On
 * creation the presenter is asked for the user's permissions. Its callback then wires the
 * RecyclerView and fills the shared mFleetMenuItems list that the adapter displays. The GPS
 * journey entry is always first and the alerts entry always last. Entries between them depend on
 * permission ids. Vehicle ids passed in through the launching intent are read only when an entry
 * is tapped. When present, they let the idle, speed and GPS reports skip the vehicle picker and go
 * straight to ReportFilterActivity.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.adapter.MenuAdapter
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnMenuItemClickListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.ReportingMenuScreen
import landezo.matrixtelematics.com.matrixfleet.model.FleetMenuItem
import landezo.matrixtelematics.com.matrixfleet.model.Permissions
import landezo.matrixtelematics.com.matrixfleet.presenters.ReportingMenuPresenter
import landezo.matrixtelematics.com.matrixfleet.utils.Utils

class ReportingMenuActivity : BaseActivity(), ReportingMenuScreen.View {
    /**
     * The adapter keeps this same list instance, so prepareMenuItems adds entries to it after the
     * adapter has been created.
     */
    private val mFleetMenuItems: MutableList<FleetMenuItem> = ArrayList()
    val mPresenter = ReportingMenuPresenter(this)
    private lateinit var mAdapter: MenuAdapter
    private lateinit var mRecyclerView: RecyclerView
    private var userPermissionsList : List<Permissions> = ArrayList()
    /**
     * Stays empty unless the launching intent carries vehicles. An empty list means the user must
     * still pick vehicles.
     */
    private var vehicleIds = ArrayList<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reporting_menu)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The permission request comes before the extras are read. The order does not matter for
        // vehicleIds, because they are only used when an item is clicked, not while the menu is
        // built.
        mPresenter.getUserPermissions()
        getBundleExtras()
    }

    /**
     * Reads the optional ReportMenu bundle. If that bundle is present, it must hold the
     * ReportMenuVehicles list, because the !! throws when the list is missing.
     */
    fun getBundleExtras() {
        if (intent != null) {
           val args = intent.getBundleExtra("ReportMenu")
            if (args != null) {
                vehicleIds = args.getIntegerArrayList("ReportMenuVehicles")!!
            }
        }
    }

    /**
     * The only path that builds the screen. The layout must be wired before the items are added so
     * that the adapter already exists.
     */
    override fun onUserPermissionsProvided(userPermissions: List<Permissions>) {
        userPermissionsList = userPermissions
        initializeLayout()
        prepareMenuItems()
    }

    /**
     * Nothing is shown on failure, so the list is never laid out and the screen stays empty.
     */
    override fun onUserPermissionsError(message: String?) {
    }

    private fun initializeLayout() {
        mRecyclerView = findViewById(R.id.recyclerMenuReporting)
        // Dispatches on the item id string. Each id must match the one given to its FleetMenuItem
        // in prepareMenuItems, and an id with no branch does nothing.
        mAdapter = MenuAdapter(mFleetMenuItems, object : OnMenuItemClickListener {
            override fun onItemClick(item: FleetMenuItem) {
                var bundle = Bundle()
                when(item.id) {
                    "IDLE_REPORT" -> {
                        bundle.putString("VehicleListSelectorNavigationsKey", "idleReport")
                        bundle.putBoolean("VehicleListSelectorMultiSelectKey", true)
                        // Idle, speed and GPS journey allow choosing several vehicles and share
                        // the vehicle-aware routing in createDefaultReportIntent.
                        createDefaultReportIntent(bundle)
                    }
                    "SPEED_REPORT" -> {
                        bundle.putString("VehicleListSelectorNavigationsKey", "speedReport")
                        bundle.putBoolean("VehicleListSelectorMultiSelectKey",true)
                        createDefaultReportIntent(bundle)
                    }
                    "ALERTS_REPORT" -> {
                        // Alerts bypasses the vehicle selector and lets MainActivity route itself
                        // through the NAV_INSTRUCTIONS extra.
                        val intent = Intent(this@ReportingMenuActivity, MainActivity::class.java)
                        intent.putExtra("NAV_INSTRUCTIONS", "VEHICLE_SELECTOR_EVENTS")
                        startActivity(intent)
                    }
                    "MDT_REPORT" -> {
                        bundle.putString("VehicleListSelectorNavigationsKey", "mdtReport")
                        // MDT and diagnostic reports always open the picker in single-select mode,
                        // even when vehicleIds were supplied.
                        bundle.putBoolean("VehicleListSelectorMultiSelectKey", false)
                        val intent = Intent(this@ReportingMenuActivity, VehicleListSelectorActivity::class.java)
                        intent.putExtra("VehicleListSelector", bundle)
                        startActivity(intent)
                    }
                    "DIAGNOSTIC_REPORT" -> {
                        bundle.putString("VehicleListSelectorNavigationsKey", "diagnosticReport")
                        bundle.putBoolean("VehicleListSelectorMultiSelectKey", false)
                        val intent = Intent(this@ReportingMenuActivity, VehicleListSelectorActivity::class.java)
                        intent.putExtra("VehicleListSelector", bundle)
                        startActivity(intent)
                    }
                    "GPS Journey Report" -> {
                        bundle.putString("VehicleListSelectorNavigationsKey", "journeyReport")
                        bundle.putBoolean("VehicleListSelectorMultiSelectKey", true)
                        createDefaultReportIntent(bundle)
                    }
                    "SCORE_THREE_REPORT" -> {
                        bundle.putString("VehicleListSelectorNavigationsKey", "scoreThreeReport")
                        bundle.putBoolean("VehicleListSelectorMultiSelectKey", true)
                        // The two score reports share the selector flow and differ only by their
                        // navigation key and by scoreTypeReport, which is "2" here and "1" for the
                        // risk report.
                        bundle.putString("scoreTypeReport", "2")
                        val intent = Intent(this@ReportingMenuActivity, VehicleListSelectorActivity::class.java)
                        intent.putExtra("VehicleListSelector", bundle)
                        startActivity(intent)
                    }
                    "SCORE_RISK_REPORT" -> {
                        bundle.putString("VehicleListSelectorNavigationsKey", "scoreRiskReport")
                        bundle.putBoolean("VehicleListSelectorMultiSelectKey", true)
                        bundle.putString("scoreTypeReport", "1")
                        val intent = Intent(this@ReportingMenuActivity, VehicleListSelectorActivity::class.java)
                        intent.putExtra("VehicleListSelector", bundle)
                        startActivity(intent)
                    }
                }
            }
        })

        val mLayoutManager = LinearLayoutManager(this)
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.itemAnimator = DefaultItemAnimator()

        mRecyclerView.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        mRecyclerView.adapter = mAdapter
    }

    /**
     * With no preselected vehicles, this opens the picker with the bundle under
     * VehicleListSelector. Otherwise it attaches the ids and goes to the filter screen under the
     * ReportDateRange key. For example, vehicleIds [12, 40] skip the picker, and
     * ReportFilterActivity receives both ids.
     */
    private fun createDefaultReportIntent(bundle: Bundle) {
        if(vehicleIds.isEmpty()) {
            val intent = Intent(this, VehicleListSelectorActivity::class.java)
            intent.putExtra("VehicleListSelector", bundle)
            startActivity(intent)
        } else {
            val intent = Intent(this@ReportingMenuActivity, ReportFilterActivity::class.java)
            // The ids are added to the caller's bundle, so the navigation key and multi-select
            // flag travel along with them.
            bundle.putIntegerArrayList("vehicleIdsForJourneyReportKey", vehicleIds)
            intent.putExtra("ReportDateRange", bundle)
            startActivity(intent)
        }
    }

    /**
     * The menu order follows the order of the permission list. For permissions [459, 458] the
     * result is GPS journey, idle, speed, then alerts. Each permission entry can add at most one
     * item, so a repeated id adds a repeated item.
     */
    private fun prepareMenuItems() {
        val gpsPackageName = Utils.getPackageName(this@ReportingMenuActivity)
        // getIdentifier resolves the icon by name at runtime and returns 0 when no drawable with
        // that name exists.
        val gpsResourceId = resources.getIdentifier(
            gpsPackageName + ":drawable/ic_location_pointer",
            null,
            null
        )
        val gpsTitle = getString(R.string.gps_journey_report_menu_title)
        val gpsSubTitleTitle = getString(R.string.gps_journey_report_menu_sub_title)
        val gpsJourneyWalkthroughMenuItem = FleetMenuItem("GPS Journey Report", gpsTitle, gpsSubTitleTitle, gpsResourceId)
        mFleetMenuItems.add(gpsJourneyWalkthroughMenuItem)
        // Every report item is built on each pass, but it is added only when the current
        // permission's id equals its required value.
        for (userPermissions in userPermissionsList) {
            val speedPackageName = Utils.getPackageName(this@ReportingMenuActivity)
            val speedResourceId = resources.getIdentifier(
                speedPackageName + ":drawable/ic_speed",
                null,
                null
            )
            val speedTitle = getString(R.string.speed_report_menu_title)
            val speedSubTitleTitle = getString(R.string.speed_journey_report_menu_sub_title)
            val speedJourneyReportWalkthroughMenuItem = FleetMenuItem("SPEED_REPORT", speedTitle, speedSubTitleTitle, speedResourceId)
            if (userPermissions.permissionId == 458) {
                mFleetMenuItems.add(speedJourneyReportWalkthroughMenuItem)
            }
            val idlePackageName = Utils.getPackageName(this@ReportingMenuActivity)
            val idleResourceId = resources.getIdentifier(
                idlePackageName + ":drawable/ic_idle",
                null,
                null
            )
            val idleTitle = getString(R.string.idle_report_menu_title)
            val idleSubTitleTitle = getString(R.string.idle_report_menu_sub_title)
            val idleReportWalkthroughMenuItem = FleetMenuItem("IDLE_REPORT", idleTitle, idleSubTitleTitle, idleResourceId)
            if (userPermissions.permissionId == 459) {
                mFleetMenuItems.add(idleReportWalkthroughMenuItem)
            }
            val mdtPackageName = Utils.getPackageName(this@ReportingMenuActivity)
            val mdtResourceId = resources.getIdentifier(
                mdtPackageName + ":drawable/ic_mdt",
                null,
                null
            )
            val mdtTitle = getString(R.string.mdt_report_menu_title)
            val mdtSubTitleTitle = getString(R.string.mdt_journey_report_menu_sub_title)
            val mdtReportWalkthroughMenuItem = FleetMenuItem("MDT_REPORT", mdtTitle, mdtSubTitleTitle, mdtResourceId)
            if (userPermissions.permissionId == 457) {
                mFleetMenuItems.add(mdtReportWalkthroughMenuItem)
            }
            val diagnosticPackageName = Utils.getPackageName(this@ReportingMenuActivity)
            val diagnosticResourceId = resources.getIdentifier(
                diagnosticPackageName + ":drawable/ic_diagnostics",
                null,
                null
            )
            val diagnosticTitle = getString(R.string.diagnostic_report_menu_title)
            val diagnosticSubTitleTitle = getString(R.string.diagnostic_journey_report_menu_sub_title)
            val diagnosticReportWalkthroughMenuItem = FleetMenuItem("DIAGNOSTIC_REPORT", diagnosticTitle, diagnosticSubTitleTitle, diagnosticResourceId)
            if (userPermissions.permissionId == 456) {
                mFleetMenuItems.add(diagnosticReportWalkthroughMenuItem)
            }
            val scoreFivePackageName = Utils.getPackageName(this@ReportingMenuActivity)
            val scoreFiveResourceId = resources.getIdentifier(
                scoreFivePackageName + ":drawable/ic_score_five",
                null,
                null
            )
            val scoreFiveTitle = getString(R.string.score_five_report_menu_title)
            val scoreFiveSubTitleTitle = getString(R.string.score_risk_report_menu_sub_title)
            val scoreFiveReportMenuItem = FleetMenuItem("SCORE_RISK_REPORT", scoreFiveTitle, scoreFiveSubTitleTitle, scoreFiveResourceId)
            if (userPermissions.permissionId == 455) {
                mFleetMenuItems.add(scoreFiveReportMenuItem)
            }
            val scoreThreePackageName = Utils.getPackageName(this@ReportingMenuActivity)
            val scoreThreeResourceId = resources.getIdentifier(
                scoreThreePackageName + ":drawable/ic_score_three",
                null,
                null
            )
            val scoreThreeTitle = getString(R.string.score_three_report_menu_title)
            val scoreThreeSubTitleTitle = getString(R.string.score_three_report_menu_sub_title)
            val scoreThreeReportMenuItem = FleetMenuItem("SCORE_THREE_REPORT", scoreThreeTitle, scoreThreeSubTitleTitle, scoreThreeResourceId)
            if (userPermissions.permissionId == 454) {
                mFleetMenuItems.add(scoreThreeReportMenuItem)
            }
        }
        // The alerts entry is added regardless of permissions and uses a compile-time drawable id
        // instead of a name lookup.
        val alertReportWalkthroughMenuItemPackageName = this@ReportingMenuActivity.getString(R.string.event_report_menu_title)
        val alertReportWalkthroughMenuItemSubTitleTitle = this@ReportingMenuActivity.getString(R.string.event_report_menu_sub_title)
        val alertReportWalkthroughMenuItem = FleetMenuItem("ALERTS_REPORT", alertReportWalkthroughMenuItemPackageName, alertReportWalkthroughMenuItemSubTitleTitle,
            R.drawable.ic_videos
        )
        mFleetMenuItems.add(alertReportWalkthroughMenuItem)
    }
}
