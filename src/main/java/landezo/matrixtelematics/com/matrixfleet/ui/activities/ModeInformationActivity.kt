/*
 * A static screen showing mode information under a titled toolbar. The up arrow just acts as the
 * back button.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import landezo.matrixtelematics.com.matrixfleet.R

class ModeInformationActivity : AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mode_information)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        setTitle(R.string.mode_information)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }

        // Returns true for every item, so none reach the superclass.
        return true
    }
}
