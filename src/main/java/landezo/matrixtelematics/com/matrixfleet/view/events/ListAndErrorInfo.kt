/*
 * Holds a mutable list of items together with an error description.
 */
package landezo.matrixtelematics.com.matrixfleet.view.events

import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo

class ListAndErrorInfo<T> (
        var list: ArrayList<T> = ArrayList(),
        var errorInfo: ErrorInfo = ErrorInfo()
)
