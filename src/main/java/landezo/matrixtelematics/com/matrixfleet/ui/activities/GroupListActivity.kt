/*
 * Shows a group picker and saves the chosen group as the stored user's selected group, then
 * closes. On a fresh start, onCreate adds a GroupListFragment into the container. The fragment
 * reports a pick through OnSelectionChanged. That method writes a copy of the user with the new
 * group id through RealmUtility and finishes once Realm signals a change. onResume reads optional
 * navigation keys from the launching intent.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import io.realm.Realm
import io.realm.RealmChangeListener
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnSelectionChangeListener
import landezo.matrixtelematics.com.matrixfleet.model.Group
import landezo.matrixtelematics.com.matrixfleet.model.User
import landezo.matrixtelematics.com.matrixfleet.ui.fragments.GroupListFragment

class GroupListActivity : AppCompatActivity(), OnSelectionChangeListener {
    var listener: RealmChangeListener<Realm>? = null
    private var navigateTo: String = ""
    private var navigateBackTo: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_list)

        // Set the Toolbar as the Activity's action bar
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)


        // Only add the fragment when the layout has a container for it
        if (findViewById<View>(R.id.fragment_container) != null) {

            // When state is restored, the framework re-creates the fragment itself, so adding
            // another one here would stack a duplicate in the container.
            if (savedInstanceState != null) {
                return
            }
            val firstFragment = GroupListFragment()
            // The intent extras are forwarded so the fragment sees the same arguments the activity
            // was started with.
            firstFragment.setArguments(intent.extras)
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, firstFragment).commit()
        }
    }

    override fun OnSelectionChanged(selectedGroup: Group) {
        // A User row must already exist; if findFirst returns null, the !! throws.
        var user: User = RealmUtility.getRealmInstance().where(User::class.java).findFirst()!!
        // A new User is built rather than editing the stored one, copying each field and changing
        // only selectedGroupId.
        var userToUpdate = User()

        userToUpdate.id = user.id
        userToUpdate.userId = user.userId
        userToUpdate.userName = user.userName
        userToUpdate.unitPreference = user.unitPreference
        userToUpdate.brandingID = user.brandingID
        userToUpdate.selectedGroupId = selectedGroup.id

        RealmUtility.addNewRow(userToUpdate, object : RealmChangeListener<Realm> {
            override fun onChange(o: Realm) {
                // The listener removes itself first so that later Realm changes do not call finish
                // again.
                RealmUtility.getRealmInstance().removeChangeListener(this)
                val user = RealmUtility.getRealmInstance().where(User::class.java).findFirst()
                finish()
            }
        })
    }

    // Create the menu
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.groups_menu, menu)


        return true
    }

    // Handle option selection
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {

            R.id.action_cancel_groups -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        getActivityFromIntent()
    }

    private fun getActivityFromIntent() {
        if (intent != null) {
            val bundle = intent.getBundleExtra("ReportDateRange")
            if (bundle != null) {
                // If the ReportDateRange bundle is present, both keys must be in it, otherwise the
                // !! throws a NullPointerException.
                navigateTo = bundle.getString("VehicleListSelectorNavigationsKey")!!
                navigateBackTo = bundle.getString("activityCallerKey")!!
            }
        }
    }

}
