package landezo.matrixtelematics.com.matrixfleet.database.data.events.repository

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.andThen
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import landezo.matrixtelematics.com.matrixfleet.base.BaseRepository
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.response.VehicleAndEvents
import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.response.VehicleAndVideoLinks
import landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.VideoLinkEntity
import landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.videoEventEntity.VideoEventEntity
import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.cache.VehicleEntity
import landezo.matrixtelematics.com.matrixfleet.view.events.VideoLinksItem

@Singleton
class EventsRepository
@Inject constructor(
        private val eventsApiRepository: EventsApiRepository,
        private val cacheRepo: EventsCacheRepository
) : BaseRepository() {

    // These values are ordered by severity, from ONE_ERROR = 0 to ALL_ERRORS = 2.
    object ErrorTypes {
        const val ALL_ERRORS = 2
        const val SOME_ERRORS = 1
        const val ONE_ERROR = 0
    }

    /**
     * this method copies the local file properties of the cached VideoEventEntities onto the
     * matching entities from the request
     */
    private fun updateEventsFromCache(
            cachedEntities: MutableList<VideoEventEntity>,
            serverEntities: ArrayList<VideoEventEntity>
    ): Result<ArrayList<VideoEventEntity>, ErrorInfo> {
        // Server entities are mutated in place. Each is compared with every cached entity, so the
        // cost is server count times cache count, e.g. 50 by 200 gives 10,000 comparisons. If ids
        // repeat in the cache, the last match wins.
        for (requestEntity in serverEntities) {
            for (cachedEntity in cachedEntities) {
                if (requestEntity.id == cachedEntity.id) {
                    requestEntity.localFileName = cachedEntity.localFileName
                    requestEntity.hasLocalFile = cachedEntity.hasLocalFile
                }
            }
        }
        // This never fails. It returns Ok so it can be chained with andThen.
        return Ok(serverEntities)
    }

    // Order matters: the cache is read, entries whose local file no longer exists are corrected
    // and written back first, and only then are local file fields copied onto the server list.
    // Without this, stale hasLocalFile flags would be copied forward.
    internal suspend fun validateEventsCache(serverEntities: ArrayList<VideoEventEntity>): Result<ArrayList<VideoEventEntity>, ErrorInfo> {
        return cacheRepo.getAllVideoEvents()
                .andThen { cacheRepo.checkVideoEventLocalFileExists(it) }
                .andThen { cacheRepo.insertVideoEvents(it as ArrayList<VideoEventEntity>) }
                .andThen { updateEventsFromCache(it, serverEntities) }
    }

    private fun updateVideoLinksFromCache(
            cachedEntities: MutableList<VideoLinkEntity>,
            serverEntities: ArrayList<VideoLinkEntity>
    ): Result<ArrayList<VideoLinkEntity>, ErrorInfo> {
        for (requestEntity in serverEntities) {
            for (cachedEntity in cachedEntities) {
                if (requestEntity.id == cachedEntity.id) {
                    requestEntity.localFileName = cachedEntity.localFileName
                    requestEntity.hasLocalFile = cachedEntity.hasLocalFile
                }
            }
        }
        return Ok(serverEntities)
    }

    internal suspend fun validateVideoLinksCache(serverEntities: ArrayList<VideoLinkEntity>): Result<ArrayList<VideoLinkEntity>, ErrorInfo> {
        return cacheRepo.getAllVideoLinks()
                .andThen { cacheRepo.checkVideoLinksLocalFileExists(it) }
                .andThen { cacheRepo.insertVideoLinks(it as ArrayList<VideoLinkEntity>) }
                .andThen { updateVideoLinksFromCache(it, serverEntities) }
    }

    // Vehicles are processed one after another, so the total time is the sum of all per-vehicle
    // request times.
    suspend fun getEvents(vehicles: ArrayList<VehicleEntity>, startDate: String, endDate: String): ArrayList<Result<VehicleAndEvents, ErrorInfo>> {
        /*
            Collect the processed information in a list so that the EventsListUI can be updated with ease
         */
        val liveDataList: ArrayList<Result<VehicleAndEvents, ErrorInfo>> = ArrayList()

        /*
            Pair each vehicle with each of its events
            A vehicle whose events could not be fetched adds an error instead
         */
        for (item in vehicles) {
            //First fetch from the server the list of events
            val result = eventsApiRepository.getEvents(item.serverId, startDate, endDate)
                    //Create the videoEventEntities from the video event requests
                    .andThen { cacheRepo.createVideoEventFromRequest(item.serverId, it) }
                    //Validate the server videoEventEntities with the ones from the cache
                    .andThen { validateEventsCache(it) }
                    //Insert the validated videoEventEntities that were fetched from the server into the local cache database
                    .andThen { cacheRepo.insertVideoEvents(it) }
            //put these results in a complexResult of type VehicleAndEvents
            when (result) {
                is Ok -> {
                    // One Ok entry is added per event, not per vehicle. A vehicle with no events
                    // adds nothing, so it does not appear in the list at all.
                    result.value.forEach { entity -> liveDataList.add(Ok(VehicleAndEvents(item, entity))) }
                }
                is Err -> {
                    // One failing step for a vehicle adds a single Err, and the loop continues
                    // with the remaining vehicles.
                    liveDataList.add(Err(result.error))
                }
            }
        }
        return liveDataList
    }

    suspend fun makeVideoDownloadLinks(vehicles: ArrayList<VehicleEntity>, startDate: String, endDate: String): ArrayList<Result<VehicleAndVideoLinks, ErrorInfo>> {

        val returnList: ArrayList<Result<VehicleAndVideoLinks, ErrorInfo>> = ArrayList()

        /*
            For each vehicle
                perform the video links request and wait for the result
                if the request was a success: map the result and add it to the complexResult list
                if the request failed, put a ComplexResult that represents the error
         */
        vehicles.forEach { item ->

            val result = eventsApiRepository.getVideoLinks(item.serverId, startDate, endDate)
                    .andThen { cacheRepo.createVideoLinksFromRequest(item.serverId, it) }
                    .andThen { validateVideoLinksCache(it) }
                    .andThen { cacheRepo.insertVideoLinks(it) }
            // As in getEvents, an empty success adds nothing, and a failure adds exactly one Err
            // for that vehicle.
            when (result) {
                is Ok -> {
                    result.value.forEach {
                        returnList.add(Ok(VehicleAndVideoLinks(item, it)))
                    }
                }
                is Err -> {
                    returnList.add(Err(result.error))
                }
            }
        }
        return returnList
    }

    suspend fun makeDownloadRequest(serviceId: Int, startDate: String, endDate: String, camera: Int): Result<Unit, ErrorInfo> {
        return eventsApiRepository.createVideoDownloadRequestBody(startDate, endDate, camera)
                .andThen { eventsApiRepository.requestVideoDownload(serviceId, it) }
                .andThen { Ok(Unit) }
    }

    // The item passed in is mutated before it is saved, so anything holding it sees the new local
    // path even if the insert fails.
    internal suspend fun cacheFileReference(file: File, videoLinkItem: VideoLinksItem): Result<Unit, ErrorInfo> {
        when (videoLinkItem) {
            is VideoLinksItem.EventItem -> {
                videoLinkItem.vehicleAndEvents.event.hasLocalFile = true
                videoLinkItem.vehicleAndEvents.event.localFileName = file.absolutePath
                return cacheRepo.insertVideoEvent(videoLinkItem.vehicleAndEvents.event)
            }
            is VideoLinksItem.LinkItem -> {
                videoLinkItem.vehicleAndVideoLinks.videoLinks.hasLocalFile = true
                videoLinkItem.vehicleAndVideoLinks.videoLinks.localFileName = file.absolutePath
                return cacheRepo.insertVideoLink(videoLinkItem.vehicleAndVideoLinks.videoLinks)
            }
        }
    }

    suspend fun downloadFile(videoLinkItem: VideoLinksItem): Result<Unit, ErrorInfo> {
        val downloadURL = when (videoLinkItem) {
            is VideoLinksItem.EventItem -> {
                videoLinkItem.vehicleAndEvents.event.primaryFileUrl
            }
            is VideoLinksItem.LinkItem -> {
                videoLinkItem.vehicleAndVideoLinks.videoLinks.videoUrl
            }
        } ?: ""

        // The URL falls back to an empty string when the item has no URL, so a download is still
        // attempted. A failure here, in streaming or in caching is returned to the caller.
        return eventsApiRepository.downloadFile(downloadURL)
                .andThen { cacheRepo.streamToFile(it) }
                .andThen { cacheFileReference(it, videoLinkItem) }
    }
}
