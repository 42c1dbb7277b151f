/*
 * Receives a diagnostic request's result as a list of Realm objects, or a failure message.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces

import io.realm.RealmObject

interface DiagnosticRequestListener {
        fun onDiagnosticRequestSuccess(diagnosticList: ArrayList<RealmObject>)
        fun onDiagnosticRequestFailure(message: String)
}
