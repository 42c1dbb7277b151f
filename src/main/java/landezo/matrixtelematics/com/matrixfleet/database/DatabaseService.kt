/*
 * Empties every table of the injected database; dropAll returns at once while the deletion runs in
 * the background.
 */
package landezo.matrixtelematics.com.matrixfleet.database

import javax.inject.Inject
import landezo.matrixtelematics.com.matrixfleet.database.RoomService.AppDatabase
import org.jetbrains.anko.doAsync

class DatabaseService @Inject constructor (
    private val db: AppDatabase
) {
    fun dropAll(){
        // Room refuses clearAllTables on the main thread, so it runs in doAsync.
        doAsync {
            db.clearAllTables()
        }
    }

}
