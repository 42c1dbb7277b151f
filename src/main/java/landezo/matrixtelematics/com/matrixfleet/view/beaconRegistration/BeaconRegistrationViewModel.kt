package landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration

import dagger.hilt.android.scopes.ActivityRetainedScoped
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.launch
import landezo.matrixtelematics.com.matrixfleet.base.BaseViewModel

@ActivityRetainedScoped
class BeaconRegistrationViewModel @Inject constructor() : BaseViewModel() {
    /** Shared by the three steps, as the presenter: leaving a step does not stop its sends. */
    override fun onDestroyView() {}

    /**
     * A buffer of one lets a single completion event wait for a subscriber that is not yet
     * listening.
     */
    val updateCompleteChannel = BroadcastChannel<Unit>(1)

    /**
     * Sending happens in a coroutine so a full buffer suspends there instead of blocking the
     * caller.
     */
    fun updateComplete(): Job = launch {
        updateCompleteChannel.send(Unit)
    }
}
