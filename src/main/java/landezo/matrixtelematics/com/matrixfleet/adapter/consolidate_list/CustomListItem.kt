/*
 * Common row type for the consolidated list, letting an adapter tell header rows from content
 * rows.
 */
package landezo.matrixtelematics.com.matrixfleet.adapter.consolidate_list

abstract class CustomListItem {
    abstract fun getType(): Int

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_CONTENT = 1
    }
}
