/*
 * Carries telemetry lists and loading state from the presenter to subscribers of the telemetry
 * channel.
 */
package landezo.matrixtelematics.com.matrixfleet.view.videoDownload

import dagger.hilt.android.scopes.FragmentScoped
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.launch
import landezo.matrixtelematics.com.matrixfleet.base.BaseViewModel
import landezo.matrixtelematics.com.matrixfleet.model.Telemetry

@FragmentScoped
open class VideoDownloadViewModel @Inject constructor() : BaseViewModel(){
    /**
     * Broadcasts with a one-element buffer, and each subscriber gets only the lists sent after it
     * subscribes.
     */
    val telemetry = BroadcastChannel<List<Telemetry>>(1)

    /**
     * Set while setupMap draws the telemetry; false clears the loading the telemetry fetch left on.
     */
    var isLoading = false
        set(value) {
            field = value
            setLoading(value)
        }

    /**
     * Sends inside a coroutine, so callers need not suspend when a subscriber's buffer is full.
     */
    open fun sendTelemetry(inboxItems : List<Telemetry>): Job = launch {
        telemetry.send(inboxItems)
    }
}
