/*
 * Turns a chosen day or time span into network requests and reports each outcome through
 * VideoDownloadViewModel. getTelemetry fetches one day of telemetry, and it skips the call when
 * the calendar's string matches the one stored by the previous call. makeVideoDownloadRequest asks
 * EventsRepository for a video window inside a coroutine. Both methods move the caller's Calendar
 * forward in place.
 */
package landezo.matrixtelematics.com.matrixfleet.view.videoDownload

import dagger.hilt.android.scopes.FragmentScoped
import android.content.Context
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import java.text.SimpleDateFormat
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.launch
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.base.BasePresenter
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.data.events.repository.EventsRepository
import landezo.matrixtelematics.com.matrixfleet.networking.TelemetryRequestLogic
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper

@FragmentScoped
class VideoDownloadPresenter @Inject constructor(private val viewModel: VideoDownloadViewModel,
                                                 private val eventsRepository: EventsRepository) : BasePresenter() {

    /**
     * Holds the toString of the calendar as it stood at the end of the previous getTelemetry call,
     * after that call's changes, and is set even when no request was made.
     */
    var lastRequestTime = ""

    fun getTelemetry(context: Context, serviceId: Int, date: Calendar) {

        if(lastRequestTime != date.toString()){
            // Sets the start to midnight, but seconds and milliseconds are kept, so 5 Mar 14:30:12
            // becomes 5 Mar 00:00:12.
            date.set(Calendar.HOUR_OF_DAY, 0)
            date.set(Calendar.MINUTE, 0)
            viewModel.setLoading(true)

            val dateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
            // Arguments are evaluated in order, so the start is formatted before with(date) adds
            // one day, and the end is the same time on the next day.
            TelemetryRequestLogic().downloadTelemetry(serviceId,
                    DateTimeHelper.parseDateString(date.time.toString(), dateFormat, context),
                    DateTimeHelper.parseDateString(with(date) { add(Calendar.DATE, 1); time.toString() }, dateFormat, context),
                    { telemetryList -> if (telemetryList.isNotEmpty()) {
                        // Loading is not cleared on this path, unlike on the empty and failure
                        // paths.
                        viewModel.sendTelemetry(telemetryList)
                    }else{
                        viewModel.setLoading(false)
                        viewModel.setError(ErrorInfo(resourceId = R.string.error_telemetry_empty))
                    }},
                    {
                        viewModel.setLoading(false)
                        viewModel.setError(ErrorInfo(resourceId = R.string.error_getting_telemetry))
                    })
        }

        lastRequestTime = date.toString()
    }

    fun makeVideoDownloadRequest(serviceId: Int, calendar: Calendar, minuets: Int, camera: Int){
        val format = SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss.SSS\'Z\'")
        val fromDate = DateTimeHelper.convertToUTC(format.format(calendar.time), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        // Moves the caller's calendar by the given minutes, so a start of 10:00 with 5 gives a
        // window from 10:00 to 10:05 before UTC conversion.
        calendar.add(Calendar.MINUTE, minuets)
        val toDate = DateTimeHelper.convertToUTC(format.format(calendar.time), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        launch {
            val result = eventsRepository.makeDownloadRequest(serviceId, fromDate, toDate, camera)
            if (result is Ok) {
                result.value
                viewModel.setMessage(R.string.video_download_requested)
            }
            if (result is Err) {
                result.error
                viewModel.setError(ErrorInfo(resourceId = R.string.video_download_request_error))
            }
        }
    }
}
