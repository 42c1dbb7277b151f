/*
 * Result wrapper: Success holds a non-null value and Error an exception. Because Error extends
 * Output<Nothing>, it fits any Output<T>.
 */
package landezo.matrixtelematics.com.matrixfleet.utils

sealed class Output<out T : Any> {
    data class Success<T : Any>(val output: T,
                                val message: String = "",
                                val code: Int = -1) : Output<T>()


    data class Error(val exception: Exception,
                     val message: String = "",
                     val code: Int = -1) : Output<Nothing>()
}
