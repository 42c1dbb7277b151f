/*
 * Carries gallery results from the presenter to subscribers: each picture list, paired with a
 * position, goes out on a broadcast channel.
 */
package landezo.matrixtelematics.com.matrixfleet.view.gallery

import dagger.hilt.android.scopes.ActivityRetainedScoped
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.launch
import landezo.matrixtelematics.com.matrixfleet.base.BaseViewModel

@ActivityRetainedScoped
class BeaconGalleryViewModel @Inject constructor(): BaseViewModel() {

    /**
     * Capacity 1 buffers one pending pair, and send suspends while it is full.
     */
    val picturesChannel = BroadcastChannel<Pair<ArrayList<GalleryListItem>, Int>>(1)

    /**
     * Sends inside a launched coroutine so callers never suspend, and returns that Job.
     */
    fun sendPictures(pictures: Pair<ArrayList<GalleryListItem>, Int>): Job {
        return launch { picturesChannel.send(pictures) }
    }
}
