/*
 * Coroutine scope for presenters that runs work on the main dispatcher under a replaceable Job.
 * onDestroyView cancels every coroutine started in the scope. onViewBound must be called before
 * launching again, because a cancelled Job rejects new children.
 */
package landezo.matrixtelematics.com.matrixfleet.base

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class BasePresenter : CoroutineScope {

    var job: Job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    fun onViewBound(){
        // Swaps in a new Job, since coroutines launched under the old cancelled one would be
        // cancelled at once.
        job = Job()
    }

    open fun onDestroyView(){
        job.cancel()
    }
}
