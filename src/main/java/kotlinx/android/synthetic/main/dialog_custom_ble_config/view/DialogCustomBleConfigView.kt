/*
 * Finds the foreground downtime and foreground search text fields below the view it is called on,
 * searching again on each read.
 */
package kotlinx.android.synthetic.main.dialog_custom_ble_config.view

import android.view.View
import android.widget.EditText
import landezo.matrixtelematics.com.matrixfleet.R

val View.txtForegroundDowntime: EditText get() = findViewById<EditText>(R.id.txtForegroundDowntime)
val View.txtForegroundSearch: EditText get() = findViewById<EditText>(R.id.txtForegroundSearch)
