/*
 * Finds txtTmp below any view, throwing NullPointerException if that view does not contain it.
 */
package kotlinx.android.synthetic.main.layout_bluetooth_finder.view

import android.view.View
import android.widget.EditText
import landezo.matrixtelematics.com.matrixfleet.R

val View.txtTmp: EditText get() = findViewById<EditText>(R.id.txtTmp)!!
