/*
 * Receives an Mdt request's Realm object list, or a failure message.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces

import io.realm.RealmObject

interface MdtRequestListener {
    fun onMdtRequestSuccess(mdtList: ArrayList<RealmObject>)
    fun onMdtRequestFailure(message: String)
}
