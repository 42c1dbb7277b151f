/*
 * Persists a group-to-parent link in Realm, keyed by the string groupParentId and carrying the
 * group's name and level.
 */
package landezo.matrixtelematics.com.matrixfleet.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class GroupParentIds(
    @PrimaryKey
    var groupParentId: String = "-1",

    var groupId: Int = -1,

    var parentId: Int = -1,

    var groupParentName: String = "",

    var groupLevel :Int = -1
) : RealmObject() {

}
