/*
 * Declares the Retrofit endpoints for the server-side message inbox: fetching messages, marking
 * one as read and deleting one. Each call passes the caller's Authorization header value unchanged
 * and returns a Retrofit Response, so HTTP error statuses come back as unsuccessful responses
 * rather than as exceptions.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.inbox.api

import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.api.request.MarkInboxAsReadRequestBody
import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.api.response.InboxResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface InboxApi {
  /**
   * Sends queryDate and numberOfMessages as query parameters to the same endpoint that the
   * overload below calls with no query parameters.
   */
  @GET("api/SocialDriver/GetMessageInbox")
  suspend fun getInbox(
    @Header("Authorization") token: String,
    @Query("queryDate") date: String,
    @Query("numberOfMessages") numberOfMessages: Int
  ): Response<InboxResponse>

  @GET("api/SocialDriver/GetMessageInbox")
  suspend fun getInbox(
    @Header("Authorization") token: String
  ): Response<InboxResponse>

  @POST("api/SocialDriver/MessageInbox")
  suspend fun markInboxMessageAsRead(
    @Header("Authorization") token: String,
    @Body markInboxMessageAsReadRequestBody: MarkInboxAsReadRequestBody
  ): Response<ResponseBody>

  @DELETE("api/SocialDriver/MessageInbox/{messageId}")
  suspend fun deleteInboxMessage(
    @Header("Authorization") token: String,
    @Path(value = "messageId", encoded = true) messageId: Int
  ): Response<ResponseBody>
}
