/*
 * Wraps a flow so that upstream values pass on only while the given coroutine scope is still
 * active. Nothing runs until the returned flow is collected.
 */
package landezo.matrixtelematics.com.matrixfleet.extentions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

suspend fun <T> Flow<T>.collectSafe(job: CoroutineScope) = flow<T> {
    this@collectSafe.collect {
        if (job.isActive) {
            emit(it)
        }
    }
}

/**
 * Calls block on each value while the scope is active, but emits nothing downstream.
 */
suspend fun <T> Flow<T>.collectActive(job: CoroutineScope, block: (it: T) -> Unit) = flow<T> {
    this@collectActive.collect {
        if (job.isActive) {
            block(it)
        }
    }
}
