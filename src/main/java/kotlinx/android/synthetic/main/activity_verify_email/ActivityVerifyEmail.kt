/*
 * Activity lookups for the email verification screen's continue and verify buttons, throwing if
 * either id is absent.
 */
package kotlinx.android.synthetic.main.activity_verify_email

import android.app.Activity
import android.widget.Button
import landezo.matrixtelematics.com.matrixfleet.R

val Activity.btnContinue: Button get() = findViewById<Button>(R.id.btnContinue)!!
val Activity.btnVerify: Button get() = findViewById<Button>(R.id.btnVerify)!!
