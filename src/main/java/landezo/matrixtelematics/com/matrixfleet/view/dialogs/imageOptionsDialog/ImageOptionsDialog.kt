/*
 * Declares the image options dialog contract: two ways to show the picker, a suspending share of
 * an image at a URL, and action, which reports the option the user last picked.
 */
package landezo.matrixtelematics.com.matrixfleet.view.dialogs.imageOptionsDialog

import android.view.View
import androidx.fragment.app.Fragment

interface ImageOptionsDialog {

    suspend fun startShareIntent(fragment: Fragment, imgUlr: String)

    fun showImageOptionsDialog(vehicleId: Int, fragment: Fragment, view: View, filePathModifier: String, @ImageOptionsDialogImpl.ImageDialogMode mode: Int,  navigateTo: (() -> Unit)? = null, deleteBlock: (() -> Unit)? = null)

    fun showImageOptionsDialog(vehicleId: Int, fragment: Fragment, view: View, filePathModifier: String, imgUrl: String, canViewImage: Boolean, navigateTo: (imgUrl: String) -> Unit, deleteBlock: (() -> Unit)? = null)

    val action: Int
}
