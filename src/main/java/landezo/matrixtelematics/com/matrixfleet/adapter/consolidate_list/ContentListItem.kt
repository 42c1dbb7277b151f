/*
 * Content row of the consolidated list, carrying an optional Diagnostics value and reporting
 * TYPE_CONTENT.
 */
package landezo.matrixtelematics.com.matrixfleet.adapter.consolidate_list

import landezo.matrixtelematics.com.matrixfleet.model.Diagnostics

class ContentListItem(var diagnostics: Diagnostics? = null) : CustomListItem() {
    override fun getType() = CustomListItem.TYPE_CONTENT
}
