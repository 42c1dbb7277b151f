/*
 * Turns data-layer outcomes into Result values with ErrorInfo errors, so callers branch on Ok or
 * Err instead of catching exceptions.
 */
package landezo.matrixtelematics.com.matrixfleet.base

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result

import retrofit2.Response

abstract class BaseRepository {
    suspend fun <V> apiCall(call: suspend () -> Response<V>, error: String): Result<V, ErrorInfo> {
        return try {
            // A thrown exception is caught below and becomes an Err carrying its message.
            val response = call()

            if (response.isSuccessful) {
                Ok(response.body()!!)
            } else {
                // An unsuccessful response with no error body gives an ErrorInfo with an empty
                // string.
                Err(ErrorInfo(response.errorBody()?.string() ?: ""))
            }
        } catch (e: Exception) {
            Err(ErrorInfo(e.message ?: "unknown error"))
        }
    }


    fun <T> errorIfNull(data: T?, error: String): Result<T, ErrorInfo> {
        return if (data != null) Ok(data) else Err(ErrorInfo(error))
    }

    fun Long.errorOrInsert(): Result<Unit, ErrorInfo> {
        // Treats -1 as a failed insert, which is the value SQLite insert returns on error. Any
        // other row id counts as success.
        return if (this != -1L) Ok(Unit) else Err(ErrorInfo("Error inserting into database"))
    }

}
