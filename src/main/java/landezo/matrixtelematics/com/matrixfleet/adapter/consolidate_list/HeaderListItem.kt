/*
 * Header row of the consolidated list holding optional header text.
 */
package landezo.matrixtelematics.com.matrixfleet.adapter.consolidate_list

class HeaderListItem(var headerText: String? = null) : CustomListItem() {
    override fun getType() = CustomListItem.TYPE_HEADER
}
