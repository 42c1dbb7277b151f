/*
 * Shows the vehicles of the user's selected group from Realm. It then refreshes that table through
 * LiveLocationInteractorImpl and shows the rows again. The first stored User row supplies the
 * selected group id, where -1 means no group was chosen. Vehicle rows arrive through async queries
 * with change listeners, so the view can be updated several times.
 */
package landezo.matrixtelematics.com.matrixfleet.presenters

import io.realm.RealmChangeListener
import io.realm.RealmResults
import io.realm.Sort

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.BasePresenterImpl
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.LiveLocationInteractorImpl
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.LiveLocationInteractor
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.ConfigScreen
import landezo.matrixtelematics.com.matrixfleet.model.Group
import landezo.matrixtelematics.com.matrixfleet.model.User
import landezo.matrixtelematics.com.matrixfleet.model.Vehicle

/**
 * This class acts as a go between the ConfigScreen.View and the LiveLocationInteractorImpl
 */

class ConfigPresenter(val view: ConfigScreen.View)
    : BasePresenterImpl<ConfigScreen.View>(), ConfigScreen.Presenter {

    private val configMenuInteractor: LiveLocationInteractorImpl

    init {
        attachView(view)
        configMenuInteractor = LiveLocationInteractorImpl()
    }

    override fun getUserGroup() {
        val user = RealmUtility.getRealmInstance().where(User::class.java).findFirst()

        // A missing User row is not reported; only a stored user with selectedGroupId -1 triggers
        // the prompt.
        if (user != null && user.selectedGroupId == -1) {
            getView().onUserHasNotSelectedGroup()
        }
    }

    override fun getVehicles(clearTableFirst: Boolean) {
        //this code provide users with vehicles that are already in the database
        getView().displayProgressDialog(true)
        // Cached rows are shown before the network call, so the screen has data while the refresh
        // runs.
        getVehiclesAndProvide()

        // Then it will update the database and provide values again.
        configMenuInteractor.getVehicleRequest(clearTableFirst, object : LiveLocationInteractor.Listener {
            override fun onSuccess() {

                // Queries again once the interactor has updated the table, so the view receives
                // the new rows.
                getVehiclesAndProvide()
                getView().displayProgressDialog(false)
            }

            override fun onError(error: String) {
                getView().onErrorGettingVehicles(error)
                getView().displayProgressDialog(false)
            }

            override fun onError() {
                getView().onErrorGettingVehicles(R.string.default_error_message)
                getView().displayProgressDialog(false)
            }
        })
    }

    private fun getVehiclesAndProvide() {
        val realm = RealmUtility.getRealmInstance()
        val user = realm.where(User::class.java).findFirst()

        // Async Query
        val results = realm.where(Vehicle::class.java)
        // Requires a stored User, because the !! throws if there is none. Vehicles are filtered to
        // the selected group and listed with the newest gpsTime first.
        val vehicles = results.equalTo("groupId", user!!.selectedGroupId).sort("gpsTime", Sort.DESCENDING).findAllAsync()
        // Fires when the async query completes and again on later changes to the matching
        // vehicles. Each time it passes the live results and hides the progress dialog.
        vehicles.addChangeListener(RealmChangeListener<RealmResults<Vehicle>> { vehicles ->
            view.onVehiclesProvided(vehicles)
            view.displayProgressDialog(false)
        })
    }

    override fun getGroupName() {
        val realm = RealmUtility.getRealmInstance()

        val user = realm.where(User::class.java).findFirst()

        val groups = realm.where(Group::class.java)
        // Also requires a stored User. If no group matches the selected id, nothing is sent to the
        // view.
        val group = groups.equalTo("mId", user!!.selectedGroupId).findFirst()

        if (group != null) {
            view.onProvideGroupName(group.name)
        }
    }

    override fun removeAllRealmChangeListeners() {
        // Clears the listeners registered on the Realm instance itself.
        RealmUtility.getRealmInstance().removeAllChangeListeners()
    }
}
