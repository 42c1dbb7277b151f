/*
 * Drives the fleet menu: it reports a missing OAuth login, fetches user permissions and registers
 * a Firebase messaging token with the backend. Coroutines run on Main under job. onViewDestroyed
 * cancels the job, and onViewBound gives it a fresh Job so that later launches run. The token path
 * is checkAndSendNotificationToken, then the Firebase instance id callback, then
 * addNotificationToken, then NotificationRepositoryNoDi, and the outcome is only logged.
 */
package landezo.matrixtelematics.com.matrixfleet.presenters

import android.util.Log

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.repository.NotificationRepositoryNoDi
import landezo.matrixtelematics.com.matrixfleet.database.repository.AuthRepository
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.BasePresenterImpl
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.FleetFleetMenuInteractorImpl
import landezo.matrixtelematics.com.matrixfleet.interfaces.UserPermissionsListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.FleetMenuInteractor
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.FleetMenuScreen
import landezo.matrixtelematics.com.matrixfleet.model.Permissions

class FleetMenuPresenter(view: FleetMenuScreen.View): BasePresenterImpl<FleetMenuScreen.View>(),
    FleetMenuScreen.Presenter, CoroutineScope {

    /**
     * A cancelled Job cannot be restarted, which is why this is a var that onViewBound replaces.
     */
    private var job: CompletableJob = Job()

    /**
     * The getter reads job on every access, so each launch uses whichever job is current.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    init {
        // The constructor parameter is not stored as a property. The view used in callbacks is the
        // inherited one, and the !! calls throw if it is null when a callback arrives.
        attachView(view)
    }

    fun onViewBound() {
        job = Job()
    }

    fun onViewDestroyed() {
        job.cancel()
    }

    private val mFleetMenuInteractor: FleetMenuInteractor = FleetFleetMenuInteractorImpl()

    override fun isUserOAuthed() {
        mFleetMenuInteractor.isUserOAuthed(object : FleetMenuInteractor.Listener{
            override fun onSuccess(oAuthed: Boolean) {
                // Only a false result reaches the view; true and onError do nothing.
                if(!oAuthed) {
                    view!!.userOAuthed(false)
                }
            }

            override fun onError() {

            }

        })
    }

    override fun getUserPermissions() {
        AuthRepository().getUserPermissions(object : UserPermissionsListener {
            override fun onSuccess(userPermissions: List<Permissions>) {
                view!!.onUserPermissionsProvided(userPermissions)
            }

            override fun onError(errorText: String) {
                // errorText is dropped and a fixed message is shown instead.
                view!!.onUserPermissionsError("Failed to get Report Permissions")
            }

            override fun onError(errorStatusCode: Int, errorStatusMessage: String) {
                view!!.onUserPermissionsError(errorStatusMessage)
            }
        })
    }

    internal fun addNotificationToken(token: String?) {
        launch {
            // A null token is sent as an empty string.
            val result = NotificationRepositoryNoDi().addNotificationToken(token ?: "")

            if (result is Ok) Log.d("NotificationToken", "Sent notification token")
            if (result is Err) {
                val errorInfo = result.error
                Log.d("NotificationToken", "Error sending notification token")
            }
        }
    }

    fun checkAndSendNotificationToken() {
        launch {
            // The completion listener runs outside this coroutine. addNotificationToken launches
            // its own coroutine in this scope, and a failed task is silently ignored.
            FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (task.isSuccessful) {
                        addNotificationToken(task.result?.token)
                    }
                })
        }
    }
}
