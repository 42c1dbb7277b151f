/*
 * Ties a view model and presenter to the fragment's view lifecycle and runs event subscriptions on
 * the main dispatcher. onViewCreated makes a fresh Job, binds the presenter and then the view
 * model, and calls subscriptions, whose collectors route error, loading and message events to the
 * error, onLoading and message hooks. onDestroyView unbinds both and cancels the job. Loading
 * events feed a counter that drives showProgress, and gallery or camera results become bitmaps
 * passed to imageResult.
 */
package landezo.matrixtelematics.com.matrixfleet.base

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import landezo.matrixtelematics.com.matrixfleet.extentions.collectSafe
import landezo.matrixtelematics.com.matrixfleet.utils.activityResultsHelper.ActivityResultHelper

abstract class FragmentMVVM : BaseFragment(), CoroutineScope {

    abstract val viewModel: BaseViewModel
    abstract val viewPresenter: BasePresenter

    @Inject
    lateinit var activityResultHelper: ActivityResultHelper

    /**
     * The context is read on each launch, so new coroutines attach to whichever job is current at
     * that moment.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private var job: Job = Job()

    @Suppress("UNUSED_PARAMETER")
    open fun error(error: ErrorInfo) {
    }

    @Suppress("UNUSED_PARAMETER")
    open fun message(message: Int) {
    }


    /**
     * Each channel gets its own coroutine so events on one don't wait behind another; an override
     * that skips super loses these collectors.
     */
    open fun subscriptions() {
        launch {
            viewModel
                .errorChannel
                .asFlow()
                .collectSafe(this)
                .collect { error(it) }
        }

        launch {
            viewModel.loadingChannel
                .asFlow()
                .collectSafe(this)
                .collect {
                    onLoading(it)
                }
        }

        launch {
            viewModel.messageChannel
                .asFlow()
                .collectSafe(this)
                .collect {
                    message(it)
                }
        }
    }

    // Number of loading operations still in progress; the progress indicator shows while it is above zero.
    private var loadingCount = 0

    @Suppress("UNUSED_PARAMETER")
    open fun showProgress(showProgress: Boolean) {
    }

    open fun getFilePathModifierForCameraResult(): String {
        return ""
    }

    @Suppress("UNUSED_PARAMETER")
    open fun imageResult(bitmap: Bitmap) {
    }


    /**
     * Example: true, true, false gives counts 1, 2, 1, so progress stays shown until a second
     * false reaches 0; an extra false is held at 0. showProgress is called on every event, even
     * when its value is unchanged.
     */
    open fun onLoading(loading: Boolean) {
        if (loading) {
            loadingCount++
        } else {
            --loadingCount
            if (loadingCount < 0) {
                loadingCount = 0
            }
        }
        if (loadingCount == 0) {
            showProgress(false)
        } else {
            showProgress(true)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A cancelled Job can't start coroutines, so a recreated view needs a new one.
        job = Job()
        viewPresenter.onViewBound()
        viewModel.onViewBound()
        subscriptions()
    }

    override fun onDestroyView() {
        viewPresenter.onDestroyView()
        viewModel.onDestroyView()
        // Stops the collectors started in subscriptions so the hooks aren't called after the view
        // is gone.
        job.cancel()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 666 is the gallery request code, 123 the camera request code
        if (resultCode == Activity.RESULT_OK && requestCode == 666) {
            if (data != null) {
                imageResult(activityResultHelper.onGalleryResult(data))
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 123) {
            // The camera branch ignores data and rebuilds the bitmap from the subclass's path
            // modifier, skipping imageResult when none comes back.
            val bitmap = activityResultHelper.onCameraResult(getFilePathModifierForCameraResult())
            if (bitmap != null) {
                imageResult(bitmap)
            }
        }
    }
}
