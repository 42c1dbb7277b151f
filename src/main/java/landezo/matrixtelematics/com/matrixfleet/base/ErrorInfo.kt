package landezo.matrixtelematics.com.matrixfleet.base

/**
 * code and resourceId default to -1 when not given.
 */
class ErrorInfo(val error: String = "", var code: Int = -1, var resourceId : Int = -1)
