/*
 * Extension properties that look up the password-change screen's button and two text fields in the
 * activity's current layout on every read, throwing NullPointerException if one is missing.
 */
package kotlinx.android.synthetic.main.activity_change_temporary_password

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import landezo.matrixtelematics.com.matrixfleet.R

val Activity.btnChangeTempPassword: Button get() = findViewById<Button>(R.id.btnChangeTempPassword)!!
val Activity.txtNewPassword: EditText get() = findViewById<EditText>(R.id.txtNewPassword)!!
val Activity.txtConfirmPassword: EditText get() = findViewById<EditText>(R.id.txtConfirmPassword)!!
