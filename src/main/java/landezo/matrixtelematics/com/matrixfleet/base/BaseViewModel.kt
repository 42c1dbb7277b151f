/*
 * Coroutine scope for view models on the main dispatcher, publishing errors, loading state and
 * message ids through broadcast channels. The setters launch a send, so callers need not suspend.
 * Like the presenter, the Job is cancelled in onDestroyView and replaced in onViewBound.
 */
package landezo.matrixtelematics.com.matrixfleet.base

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BroadcastChannel

abstract class BaseViewModel : CoroutineScope {

    var job: Job = Job()

    /**
     * Each channel buffers one element, so a second send suspends until every subscriber has taken
     * the first.
     */
    val errorChannel = BroadcastChannel<ErrorInfo>(1)
    val loadingChannel = BroadcastChannel<Boolean>(1)
    val messageChannel = BroadcastChannel<Int>(1)

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    open fun setError(error: ErrorInfo) = launch {
        errorChannel.send(error)
    }

    open fun setMessage(error: Int) = launch {
        messageChannel.send(error)
    }

    open fun setLoading(loading: Boolean) = launch {
        loadingChannel.send(loading)
    }

    open fun onViewBound(){
        job = Job()
    }

    open fun onDestroyView(){
        job.cancel()
    }
}
