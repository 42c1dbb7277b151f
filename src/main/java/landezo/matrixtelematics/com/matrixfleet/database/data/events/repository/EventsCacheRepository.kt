/*
 * Turns event and video-link API responses into cache entities, stores and reads them through the
 * two injected services, and saves a downloaded video body to the app's external storage. Entities
 * built by the create methods start with no local file, and the check methods later clear the
 * local-file flag on entities whose file has gone. Suspending methods run on Dispatchers.IO, and
 * every method wraps its value in Ok, so exceptions from the services or from file I/O propagate
 * to the caller instead of becoming an error result.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.repository

import android.content.Context
import android.os.Environment
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import landezo.matrixtelematics.com.matrixfleet.base.BaseRepository
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.response.EventsResponse
import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.response.VideoLinkResponse
import landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.VideoLinkEntity
import landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.VideoLinkService
import landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.videoEventEntity.VideoEventEntity
import landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.videoEventEntity.VideoEventService
import okhttp3.ResponseBody
import org.joda.time.DateTime

/**
 * The application context is used only to locate the app-specific external Downloads directory in
 * streamToFile.
 */
@Singleton
class EventsCacheRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val videoLinksService: VideoLinkService,
    private val videoEventService: VideoEventService
) : BaseRepository() {

    /**
     * Returns the same list that was passed in, not rows read back from storage.
     */
    suspend fun insertVideoEvents(videoLinks: ArrayList<VideoEventEntity>): Result<ArrayList<VideoEventEntity>, ErrorInfo> {
        return withContext(Dispatchers.IO) {
            videoEventService.insertVideoEvents(videoLinks)
            Ok(videoLinks)
        }
    }

    suspend fun insertVideoEvent(videoLink: VideoEventEntity): Result<Unit, ErrorInfo> {
        return withContext(Dispatchers.IO) {
            videoEventService.insertVideoEvent(videoLink)
            Ok(Unit)
        }
    }

    suspend fun getAllVideoEvents(): Result<List<VideoEventEntity>, ErrorInfo> {
        return withContext(Dispatchers.IO) {
            Ok(videoEventService.getVideoEvents())
        }
    }

    suspend fun insertVideoLinks(videoLinks: ArrayList<VideoLinkEntity>): Result<ArrayList<VideoLinkEntity>, ErrorInfo> {
        return withContext(Dispatchers.IO) {
            videoLinksService.insertVideoLinks(videoLinks)
            Ok(videoLinks)
        }
    }

    /**
     * Each id joins serviceId, alertType and alertTime with no separator, so serviceId 12,
     * alertType 3 and alertTime 100 give 123100; null file URLs become empty strings.
     */
    fun createVideoEventFromRequest(serviceId: Int, response: List<EventsResponse>): Result<ArrayList<VideoEventEntity>, ErrorInfo> {
        val videoLinks = ArrayList<VideoEventEntity>()
        response.forEach {
            videoLinks.add(
                VideoEventEntity(
                    "$serviceId${it.alertType}${it.alertTime}",
                    it.alertType,
                    it.alertTime,
                    it.primaryFileUrl ?: "",
                    it.secondaryFileUrl ?: "",
                    false,
                    ""
                )
            )
        }
        // The entities are only built here; nothing is stored until a caller passes them to
        // insertVideoEvents.
        return Ok(videoLinks)
    }

    suspend fun insertVideoLink(videoLink: VideoLinkEntity): Result<Unit, ErrorInfo> {
        return withContext(Dispatchers.IO) {
            videoLinksService.insertVideoLinks(videoLink)
            Ok(Unit)
        }
    }

    suspend fun getAllVideoLinks(): Result<List<VideoLinkEntity>, ErrorInfo> {
        return withContext(Dispatchers.IO) {
            Ok(videoLinksService.getVideoLinks())
        }
    }

    /**
     * Entities are changed in place and the same list is returned; the cleared flags stay only in
     * memory unless a caller inserts the entities again.
     */
    fun checkVideoEventLocalFileExists(videos: List<VideoEventEntity>): Result<List<VideoEventEntity>, ErrorInfo> {
        videos.forEach {
            if (it.hasLocalFile) {
                //need to check if local file exists, if not we will set hasLocalFile = false
                if (!File(it.localFileName).exists()) {
                    it.hasLocalFile = false
                    it.localFileName = ""
                }
            }
        }
        return Ok(videos)
    }

    /**
     * Works like the video event check, reading each entity's hasLocalFile and localFileName.
     */
    fun checkVideoLinksLocalFileExists(videos: List<VideoLinkEntity>): Result<List<VideoLinkEntity>, ErrorInfo> {
        videos.forEach {
            if (it.hasLocalFile) {
                //need to check if local file exists, if not we will set hasLocalFile = false
                if (!File(it.localFileName).exists()) {
                    it.hasLocalFile = false
                    it.localFileName = ""
                }
            }
        }
        return Ok(videos)
    }

    /**
     * The id uses the raw startTime, so a null start time appears as the text null in the id,
     * while the stored start and end fields fall back to empty strings.
     */
    fun createVideoLinksFromRequest(serviceId: Int, response: List<VideoLinkResponse>): Result<ArrayList<VideoLinkEntity>, ErrorInfo> {
        val videoLinks = ArrayList<VideoLinkEntity>()
        response.forEach {
            videoLinks.add(
                VideoLinkEntity(
                    "$serviceId${it.cameraChannel}${it.startTime}",
                    it.cameraChannel,
                    it.videoUrl,
                    it.startTime ?: "",
                    it.endTime ?: "",
                    it.downloadStatus,
                    false,
                    ""
                )
            )
        }
        return Ok(videoLinks)
    }

    // save stream to the app's external Downloads/ocularVideos directory
    suspend fun streamToFile(response: ResponseBody): Result<File, ErrorInfo> {
        return withContext(Dispatchers.IO) {
            val inputStream = response.byteStream()
            // The current timestamp becomes the file name prefix, which gives each download its
            // own name.
            val currentTime = DateTime.now();
            val bufferedInputStream = BufferedInputStream(inputStream)
            val mediaStorageDir = File(
                context.getExternalFilesDir(
                    Environment.DIRECTORY_DOWNLOADS
                ), "/ocularVideos"
            )
            // mkdir makes only the ocularVideos folder and returns false without failing when the
            // folder already exists.
            mediaStorageDir.mkdir()
            val filename = File(mediaStorageDir, "${currentTime}_ocular_video.mp4")
            val outputStream = FileOutputStream(filename)

            // Copies in 1024-byte chunks until read returns -1; a 2500-byte body is read as 1024,
            // 1024 and 452 bytes, and each write uses count so a short final read adds no stale
            // bytes.
            val data = ByteArray(1024)
            var count = bufferedInputStream.read(data)

            while (count != -1) {
                outputStream.write(data, 0, count)
                count = bufferedInputStream.read(data)
            }

            // The output is flushed and closed before the input, so the whole file is on disk when
            // it is returned.
            outputStream.flush()
            outputStream.close()
            bufferedInputStream.close()
            // The caller gets the File of the saved video, which points to where the body was
            // written.
            Ok(filename)
        }
    }

}
