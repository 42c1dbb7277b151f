/*
 * Lets the user change the operating mode of one or more vehicles, start recovery, phone a
 * recovery provider and edit alert settings. Vehicle ids arrive in the fragment arguments.
 * Notifications are requested when the view is created and modes on every resume, and the results
 * come back through two view model channels collected in subscriptions. One vehicle gets its
 * current and pending mode cards highlighted plus recovery controls, while several vehicles get
 * per-mode active and pending counts. Alert toggles from the adapter build up in one
 * NotificationsItem that the save button sends, and canSaveAlerts blocks repeat save or create
 * requests until a result or an error comes back.
 */
package landezo.matrixtelematics.com.matrixfleet.view.modeSelect

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM
import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_vehicle_mode_select.*
import kotlinx.android.synthetic.main.activity_vehicle_mode_select.view.*
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.cache.NotificationEntity
import landezo.matrixtelematics.com.matrixfleet.extentions.collectSafe
import landezo.matrixtelematics.com.matrixfleet.extentions.makeNegative
import landezo.matrixtelematics.com.matrixfleet.extentions.makePositive
import landezo.matrixtelematics.com.matrixfleet.extentions.toggleGone
import landezo.matrixtelematics.com.matrixfleet.extentions.toggleVisibility
import landezo.matrixtelematics.com.matrixfleet.model.Vehicle
import landezo.matrixtelematics.com.matrixfleet.model.VehicleWithMode
import landezo.matrixtelematics.com.matrixfleet.ui.activities.ModeInformationActivity

/**
 * Hilt generates Hilt_ModeSelectFragment on top of FragmentMVVM, and the view model and presenter
 * below are injected when the fragment attaches.
 */
@AndroidEntryPoint(FragmentMVVM::class)
class ModeSelectFragment : Hilt_ModeSelectFragment() {

    @Inject
    override lateinit var viewModel: ModeSelectViewModel

    @Inject
    lateinit var presenter: ModeSelectPresenter

    /**
     * Filled from the arguments in onViewCreated and passed to every presenter request, so modes,
     * notifications and alerts all cover the same vehicles.
     */
    var vehicleIds: ArrayList<Int> = arrayListOf()
    /**
     * Replaced whole on each modes emission. Single-vehicle actions read index 0 only after
     * checking that the size is 1.
     */
    var vehiclesWithModes: ArrayList<VehicleWithMode> = arrayListOf()
    /**
     * Entities from the latest notifications emission, sent back to the presenter together with
     * the edited flags when saving.
     */
    private var notifications: ArrayList<NotificationEntity> = arrayListOf()
    private lateinit var adapter: NotificationSettingsAdapter
    /**
     * One shared set of email and push flags. It is preloaded from the existing entities when a
     * single vehicle is shown, then changed by adapter callbacks.
     */
    private var notificationsItem: NotificationsItem = NotificationsItem()
    /**
     * Cleared when a save or create request is sent. It is set again by error() or by the next
     * notifications emission, so taps made while a request is pending do nothing.
     */
    private var canSaveAlerts = true
    companion object {
        /**
         * The ids are stored under the key that onViewCreated reads back. For example,
         * newInstance(arrayListOf(4, 9)) gives a fragment that requests modes and notifications
         * for vehicles 4 and 9.
         */
        fun newInstance(vehicleIds: ArrayList<Int>): ModeSelectFragment {
            val fragment = ModeSelectFragment()
            val b = Bundle()
            b.putIntegerArrayList("BUNDLE_KEY_VEHICLES_WITH_MODES", vehicleIds)
            fragment.arguments = b
            return fragment
        }
    }

    override fun viewName(): String {
        return this.javaClass.simpleName
    }

    override val viewPresenter: ModeSelectPresenter
        get() = presenter

    private fun initAdapter() {
        val gridLayoutManager = GridLayoutManager(activity?.applicationContext, 1)
        // The adapter reports every toggle through this function reference, which updates
        // notificationsItem.
        adapter = NotificationSettingsAdapter(activity!!, ::updateNotificationSettings)
        viewGroup.recyclerViewSettings.layoutManager = gridLayoutManager
        viewGroup.recyclerViewSettings.adapter = adapter
        // Turned off so the list scrolls with its surrounding layout instead of handling scroll
        // gestures on its own.
        viewGroup.recyclerViewSettings.isNestedScrollingEnabled = false
    }

    // alert types: 17 battery, 19 movement, 7 removal
    private fun updateNotificationSettings(alertType: Int, emailChecked: Boolean, pushChecked: Boolean) {
        // Any other alert type is ignored. For example, (19, true, false) sets movementEmail to
        // true and movementNotification to false and leaves the battery and removal flags
        // unchanged.
        when (alertType) {
            17 -> {
                notificationsItem.batteryEmail = emailChecked
                notificationsItem.batteryNotification = pushChecked
            }
            19 -> {
                notificationsItem.movementEmail = emailChecked
                notificationsItem.movementNotification = pushChecked
            }
            7 -> {
                notificationsItem.removalEmail = emailChecked
                notificationsItem.removalNotification = pushChecked
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity!!.title = "Change Mode"
        // Missing arguments give an empty list rather than an exception.
        vehicleIds = arguments?.getIntegerArrayList("BUNDLE_KEY_VEHICLES_WITH_MODES") ?: arrayListOf()
        registerClickListeners(vehicleIds)
        // Must have run before a notifications emission reaches the collector in subscriptions,
        // because that collector calls setNotificationSettings on the lateinit adapter.
        initAdapter()
        // Notifications are fetched once per view creation. Modes are fetched again on every
        // resume.
        presenter.getNotifications(vehicleIds)
    }

    override fun layoutRes(): Int {
        return R.layout.activity_vehicle_mode_select
    }

    override fun error(error: ErrorInfo) {
        // Re-enabled so the user can retry a save or create that failed.
        canSaveAlerts = true
        // A resourceId of -1 means the message is carried as text in error.error. Any other value
        // is treated as a string resource id.
        if (error.resourceId == -1) {
            Snackbar.make(viewGroup.coordinator, error.error, Snackbar.LENGTH_LONG).makeNegative(activity!!)
                .show()
        } else {
            Snackbar.make(viewGroup.coordinator, error.resourceId, Snackbar.LENGTH_LONG).makeNegative(activity!!)
                .show()
        }
    }


    override fun showProgress(showProgress: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progress).toggleVisibility(showProgress)
    }

    override fun onResume() {
        //requests new data when view is resumed
        presenter.getModes(vehicleIds)
        super.onResume()
    }

    /**
     * The listeners capture the list passed in, which is the one read from the arguments.
     */
    private fun registerClickListeners(vehicleIds: ArrayList<Int>) {
        cardViewStandBy.setOnClickListener {
            createChangeModeDialog(ModeStates.STANDBY)
        }
        cardViewMonitoring.setOnClickListener {
            createChangeModeDialog(ModeStates.MONITORING)
        }
        cardViewTransport.setOnClickListener {
            createChangeModeDialog(ModeStates.TRANSPORT)
        }
        cardViewTheft.setOnClickListener {
            createChangeModeDialog(ModeStates.THEFT)
        }
        imgInfo.setOnClickListener {
            startActivity(Intent(activity!!, ModeInformationActivity::class.java))
        }
        // Reacts only to a long press, and only when exactly one vehicle is shown. The dialog
        // calls back only from its confirm button, so enableRecovery runs only after the user
        // confirms.
        btnRecovery.setOnLongPressListener{
            if (vehiclesWithModes.size == 1) {

                createRecoveryModeConfirmationDialog { confirmed ->
                    presenter.enableRecovery(vehiclesWithModes[0].vehicle, vehicleIds)
                }
            }
        }

        btnCallProvider.setOnClickListener {
            // If the permission is not yet granted, the check starts a request instead, and the
            // call is placed later from onRequestPermissionsResult.
            if (vehiclesWithModes.size == 1 && requestCallPhonePermission()) {
                showPhoneCallDialog()
            }
        }
        btnSaveAlerts.setOnClickListener {
            // Setting the flag before the request makes a second tap do nothing until a result or
            // an error resets it.
            if (canSaveAlerts) {
                canSaveAlerts = false
                presenter.updateAlerts(notificationsItem, notifications, vehicleIds)
            }
        }
    }

    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it asks for the permission
     * with request code 1, which onRequestPermissionsResult checks.
     */
    private fun requestCallPhonePermission(): Boolean {
        var hasPermission = true
        if (PermissionChecker.checkSelfPermission(
                activity!!,
                Manifest.permission.CALL_PHONE
            )
            != PermissionChecker.PERMISSION_GRANTED
        ) {
            hasPermission = false
            requestPermissions(
                arrayOf(Manifest.permission.CALL_PHONE),
                1
            )
        }
        return hasPermission
    }

    /**
     * mode is one of the ModeStates codes. On confirm, only the mode is handed to
     * presenter.updateModes, and no vehicle ids are passed from here.
     */
    private fun createChangeModeDialog(mode: Int) {
        AlertDialog.Builder(activity!!)
            .setTitle(getString(R.string.change_mode))
            .setMessage(getString(R.string.change_mode_message))
            .setPositiveButton(
                getString(R.string.confirm)
            ) { _, _ ->
                presenter.updateModes(mode)
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * The callback is invoked with true only from the confirm button. Cancel just dismisses the
     * dialog without calling it.
     */
    fun createRecoveryModeConfirmationDialog(result: (confirmed: Boolean) -> Unit) {
        AlertDialog.Builder(activity!!)
            .setTitle(getString(R.string.start_recovery))
            .setMessage(getString(R.string.recovery_message_confirmation))
            .setPositiveButton(
                getString(R.string.confirm)
            ) { _, _ ->
                result.invoke(true)
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun showPhoneCallDialog() {
        val intent = Intent(Intent.ACTION_CALL)
        // The number comes from the first vehicle. ACTION_CALL dials straight away and needs
        // CALL_PHONE, which is why both callers gate on that permission.
        intent.data = Uri.parse("tel:${vehiclesWithModes[0].vehicle.recoveryProviderPhoneNumber}")
        startActivity(intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1 with the first result granted places the call. A denial or an empty
        // result does nothing.
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showPhoneCallDialog()
        }
    }

    /**
     * message is a string resource id, shown as a short snackbar with a fade animation.
     */
    override fun message(message: Int) {
        Snackbar.make(viewGroup.coordinator, message, Snackbar.LENGTH_SHORT).setAnimationMode(
            Snackbar.ANIMATION_MODE_FADE
        ).makePositive(activity!!)
            .show()
    }


    fun setRecoveryViews(vehicle: Vehicle) {
        // When a recovery provider is set, the controls depend on whether the vehicle is
        // recovering. Otherwise the recovery_not_allowed_enabled text is shown.
        if (vehicle.recoveryProvider != ""){
            if(vehicle.recovering) {
                lblMarkedForRecovery.toggleGone(true)
            }
            // The recovery button and the mode group take the opposite of recovering, and the call
            // button takes recovering itself, so the two sets swap when the flag changes.
            btnRecovery.toggleGone(!vehicle.recovering)
            btnCallProvider.toggleGone(vehicle.recovering)
            groupModes.toggleGone(!vehicle.recovering)
        }
        else{
            txtRecoveryError.toggleGone(true)
            txtRecoveryError.text = activity!!.getText(R.string.recovery_not_allowed_enabled)
        }
    }

    /**
     * With one vehicle the title shows its registration number. Otherwise it shows a count taken
     * from vehiclesWithModes, which the collector sets just before calling this. For example,
     * three vehicles give change_mode_info_count formatted with "3".
     */
    fun setTitle(vehicleCount: Int, vehicle: Vehicle) {
        if (vehicleCount == 1) {
            activity!!.title =
                getString(R.string.change_mode_info, vehicle.registrationNumber)
        } else {
            activity!!.title =
                getString(R.string.change_mode_info_count, vehiclesWithModes.size.toString())
        }
    }

    /**
     * Clears all four cards so a highlight from an earlier emission does not remain once the new
     * current and pending modes are applied.
     */
    private fun resetSelections() {
        setDeviceState(States.NONE, clStandby, txtStandby)
        setDeviceState(States.NONE, clTransport, txtTransport)
        setDeviceState(States.NONE, clMonitoring, txtMonitoring)
        setDeviceState(States.NONE, clTheft, txtTheft)
    }

    override fun subscriptions() {
        super.subscriptions()
        launch {
            // Each emission replaces the list and redraws the mode section from scratch.
            viewModel.vehicleModesChannel.asFlow().collectSafe(this).collect {
                vehiclesWithModes = it
                setTitle(vehiclesWithModes.size, vehiclesWithModes[0].vehicle)
                if (vehiclesWithModes.size == 1) {
                    resetSelections()
                    // Current is applied before pending. If both codes name the same mode, the
                    // pending style wins because it is set second.
                    setModeForSingular(vehiclesWithModes[0].mode.modeCurrent, States.CURRENT)
                    setModeForSingular(vehiclesWithModes[0].mode.modePending, States.PENDING)
                    setRecoveryViews(vehiclesWithModes[0].vehicle)
                }
                else {
                    txtRecoveryError.toggleGone(true)
                    setModeViewsForMultiple(vehiclesWithModes)
                }
            }
        }
        launch {
            viewModel.notificationItemsChannel.asFlow().collectSafe(this).collect { notificationResult ->
                canSaveAlerts = true
                notifications = notificationResult.notifications as ArrayList<NotificationEntity>
                // Flags are preloaded from the entities only for a single vehicle. With several
                // vehicles, notificationsItem keeps only what the adapter callbacks set.
                if (vehicleIds.size == 1) {
                    notifications.forEach { n ->
                        when (n.alertType) {
                            17 -> {
                                notificationsItem.batteryNotification = n.isPushEnabled
                                notificationsItem.batteryEmail = n.isEmailEnabled
                            }

                            19 -> {
                                notificationsItem.movementNotification = n.isPushEnabled
                                notificationsItem.movementEmail = n.isEmailEnabled
                            }

                            7 -> {
                                notificationsItem.removalNotification = n.isPushEnabled
                                notificationsItem.removalEmail = n.isEmailEnabled
                            }
                        }
                    }
                }
                adapter.setNotificationSettings(notificationResult.notificationItems)
                // A non-empty missing list leads to the add button and the information label. An
                // empty missing list with items leads to the list and the delete button, and save
                // follows an empty missing list alone. For example, missing = [19] takes the add
                // path.
                btnAddAlerts.toggleGone(notificationResult.missing.isNotEmpty())
                lblAlertsInformation.toggleGone(notificationResult.missing.isNotEmpty())
                recyclerViewSettings.toggleGone(
                    notificationResult.missing.isEmpty() && notificationResult.notificationItems.isNotEmpty()
                )
                btnDeleteAlerts.toggleGone(
                    notificationResult.missing.isEmpty() && notificationResult.notificationItems.isNotEmpty()
                )
                btnSaveAlerts.toggleGone(notificationResult.missing.isEmpty())
                // Both listeners are bound again on every emission so they capture the latest
                // result. Delete sends the alertIds of that result's entities.
                btnDeleteAlerts.setOnClickListener {
                    presenter.deleteAlerts(notificationResult.notifications.map { t -> t.alertId } as ArrayList<Int>,vehicleIds)
                }
                btnAddAlerts.setOnClickListener {
                    if (canSaveAlerts) {
                        canSaveAlerts = false
                        // Requests creation only for the alert types listed in missing.
                        presenter.createAlerts(vehicleIds, notificationResult.missing)
                    }
                }
            }
        }
    }

    /**
     * Counts current and pending modes across all vehicles. Codes outside the four card modes,
     * such as NONE or UNKNOWN, are not counted. For example, two vehicles currently in STANDBY,
     * one of them pending THEFT, give standby active "2", theft pending "1" and "0" everywhere
     * else.
     */
    fun setModeViewsForMultiple(vehiclesWithModes: ArrayList<VehicleWithMode>) {
        setStandbyViews()
        setPendingViews()

        val modeCount = ModeCount()

        vehiclesWithModes.forEach {
            when (it.mode.modeCurrent) {
                ModeStates.STANDBY -> modeCount.activeStandby++
                ModeStates.TRANSPORT -> modeCount.activeTransport++
                ModeStates.MONITORING -> modeCount.activeMonitor++
                ModeStates.THEFT -> modeCount.activeTheft++
            }
            when (it.mode.modePending) {
                ModeStates.STANDBY -> modeCount.pendingStandby++
                ModeStates.TRANSPORT -> modeCount.pendingTransport++
                ModeStates.MONITORING -> modeCount.pendingMonitor++
                ModeStates.THEFT -> modeCount.pendingTheft++
            }
        }
        txtStandby.text = getString(R.string.number_active, modeCount.activeStandby.toString())
        txtTransport.text = getString(R.string.number_active, modeCount.activeTransport.toString())
        txtMonitoring.text = getString(R.string.number_active, modeCount.activeMonitor.toString())
        txtTheft.text = getString(R.string.number_active, modeCount.activeTheft.toString())
        txtStandbySecondary.text =
            getString(R.string.number_pending, modeCount.pendingStandby.toString())
        txtTransportSecondary.text =
            getString(R.string.number_pending, modeCount.pendingTransport.toString())
        txtMonitoringSecondary.text =
            getString(R.string.number_pending, modeCount.pendingMonitor.toString())
        txtTheftSecondary.text =
            getString(R.string.number_pending, modeCount.pendingTheft.toString())
    }

    private fun setStandbyViews() {
        txtStandby.toggleVisibility(true)
        txtTransport.toggleVisibility(true)
        txtMonitoring.toggleVisibility(true)
        txtTheft.toggleVisibility(true)
    }

    private fun setPendingViews() {
        txtStandbySecondary.toggleGone(true)
        txtTransportSecondary.toggleGone(true)
        txtMonitoringSecondary.toggleGone(true)
        txtTheftSecondary.toggleGone(true)
    }


    fun setModeForSingular(mode: Int, state: Int) {
        when (mode) {
            ModeStates.STANDBY -> setDeviceState(state, clStandby, txtStandby)
            ModeStates.TRANSPORT -> setDeviceState(state, clTransport, txtTransport)
            ModeStates.MONITORING -> setDeviceState(state, clMonitoring, txtMonitoring)
            ModeStates.THEFT -> setDeviceState(state, clTheft, txtTheft)
        }
    }

    /**
     * NONE clears only the background and the text, and leaves the visibility and text colour as
     * they were.
     */
    private fun setDeviceState(deviceState: Int, view: View, textView: TextView) {
        when (deviceState) {
            States.CURRENT -> {
                textView.toggleVisibility(true)
                view.background = ContextCompat.getDrawable(activity!!, R.drawable.shape_selected)
                textView.text = getString(R.string.active)
                textView.setTextColor(ContextCompat.getColor(activity!!, R.color.success))
            }
            States.PENDING -> {
                textView.toggleVisibility(true)
                view.background = ContextCompat.getDrawable(activity!!, R.drawable.shape_pending)
                textView.text = getString(R.string.pending)
                textView.setTextColor(ContextCompat.getColor(activity!!, R.color.neutral))
            }
            States.NONE -> {
                view.background = null
                textView.text = ""
            }
        }
    }

    /**
     * Card display states taken by setDeviceState. They are plain ints, so the compiler does not
     * tell them apart from ModeStates codes.
     */
    object States {
        const val CURRENT = 1
        const val PENDING = 2
        const val NONE = 3
    }

    /**
     * Mode codes compared against modeCurrent and modePending. NONE and UNKNOWN have no card of
     * their own.
     */
    object ModeStates {
        const val NONE = 1
        const val STANDBY = 2
        const val TRANSPORT = 3
        const val MONITORING = 4
        const val THEFT = 5
        const val UNKNOWN = 0
    }
}
