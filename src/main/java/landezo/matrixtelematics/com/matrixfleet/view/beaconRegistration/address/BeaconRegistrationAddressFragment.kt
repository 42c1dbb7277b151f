/*
 * Lets the user type a search query, geocodes it with Android's Geocoder, fills the street, town,
 * country and postcode fields from the first match and stores its coordinates in the shared
 * presenter. The Next button passes the four field texts to the presenter for validation and then
 * navigates on, or shows an error. The Previous button pops the back stack. Errors appear as a
 * long Snackbar in the layout's coordinator.
 */
package landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.address

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import dagger.hilt.android.AndroidEntryPoint
import java.io.IOException
import javax.inject.Inject
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.extentions.toggleVisibility
import landezo.matrixtelematics.com.matrixfleet.helper.navigator.ScreenNavigator
import landezo.matrixtelematics.com.matrixfleet.ui.activities.MainActivity
import landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.BeaconRegistrationPresenter
import landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.BeaconRegistrationViewModel

/**
 * Address fragment for beacon registration flow.
 *
 * This fragment take the address and create the lat and lng to store for the beacon registration.
 */

@AndroidEntryPoint(FragmentMVVM::class)
class BeaconRegistrationAddressFragment : Hilt_BeaconRegistrationAddressFragment() {

    override fun viewName(): String = javaClass.simpleName

    override fun layoutRes(): Int = R.layout.layout_beacon_address

    @Inject
    lateinit var presenter: BeaconRegistrationPresenter

    @Inject override lateinit var viewModel: BeaconRegistrationViewModel

    override val viewPresenter: BeaconRegistrationPresenter get() = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // activity!! throws if the fragment is detached, and the cast assumes the host is
        // MainActivity.
        activity?.setTitle(R.string.beacon_registration)
        (activity!! as MainActivity).enableBackButton()
        registerOnClickListeners()
    }

    /**
     * Geocoder.getFromLocationName runs synchronously on the calling thread, which here is the
     * click handler, and an IOException is treated as no match.
     */
    private fun getLatLngFromStreet(query: String) {
        val coder = Geocoder(activity!!)

        val result = try {
            coder.getFromLocationName(query, 1)
        } catch (e: IOException) {
            emptyList<Address>()
        }

        // All four address fields are shown whether or not a match came back, so the user can type
        // the address by hand.
        val txtStreet = requireView().findViewById<TextInputEditText>(R.id.txtStreet)
        txtStreet.toggleVisibility(true)
        val txtTown = requireView().findViewById<TextInputEditText>(R.id.txtTown)
        txtTown.toggleVisibility(true)
        val txtCountry = requireView().findViewById<TextInputEditText>(R.id.txtCountry)
        txtCountry.toggleVisibility(true)
        val txtPostCode = requireView().findViewById<TextInputEditText>(R.id.txtPostCode)
        txtPostCode.toggleVisibility(true)

        if (result.isNotEmpty() && result.isNotEmpty()) {

            val lat =
                result[0].latitude
            // The coordinates are stored only on a match; otherwise the presenter keeps its
            // earlier values, which are 0.0 by default.
            presenter.lat = result[0].latitude
            presenter.lng = result[0].longitude

            // Missing parts become empty strings, so the text fields and the removals below get
            // non-null values.
            val street = result[0].featureName ?: ""
            val country = result[0].countryName ?: ""
            val postCode = result[0].postalCode ?: ""
            requireView().findViewById<TextInputEditText>(R.id.txtCountry).setText(country)
            requireView().findViewById<TextInputEditText>(R.id.txtPostCode).setText(postCode)
            requireView().findViewById<TextInputEditText>(R.id.txtStreet).setText(street)


            val fullAddress = result[0].getAddressLine(0) ?: ""

            //We get the town by removing all known details about the place from the address line.
            val townData =
                fullAddress.replace(street, "").replace(country, "").replace(postCode, "")
            // If no comma remains, the whole remainder is used.
            val firstComaIndex = townData.indexOf(",").coerceAtLeast(0)
            // Example: street "High Street", country "UK", postcode "AB1 2CD" and address line
            // "High Street, Springfield AB1 2CD, UK" leave ", Springfield , ". The comma is at
            // index 0, removing the commas gives " Springfield  ", and trimming and cutting at the
            // first space yield "Springfield". Any text before the first comma is dropped, and a
            // town of several words keeps only its first word.
            val townWithSpace = townData.substring(firstComaIndex)
            val townWithComma = townWithSpace.replace(",", "")
            val town = townWithComma.trim().substringBefore(" ")
            requireView().findViewById<TextInputEditText>(R.id.txtTown).setText(town)
        }
    }

    private fun registerOnClickListeners() {

        // An empty query does nothing, and the fields stay as they are.
        requireView().findViewById<Button>(R.id.btnSearch).setOnClickListener {
            val txtSearch = requireView().findViewById<TextInputEditText>(R.id.txtSearch)

            if (txtSearch.text.toString().isNotEmpty())
                getLatLngFromStreet(txtSearch.text.toString())
        }

        requireView().findViewById<Button>(R.id.btnNext).setOnClickListener {
            // The presenter stores the four texts even when they fail, so it always holds the last
            // typed address.
            if (presenter.checkAddressValid(
                    requireView().findViewById<TextInputEditText>(R.id.txtStreet).text.toString(),
                    requireView().findViewById<TextInputEditText>(R.id.txtTown).text.toString(),
                    requireView().findViewById<TextInputEditText>(R.id.txtCountry).text.toString(),
                    requireView().findViewById<TextInputEditText>(R.id.txtPostCode).text.toString()
                )
            ) {
                ScreenNavigator.beaconLocation()
            } else
                error(ErrorInfo(resourceId = R.string.address_not_valid))
        }

        requireView().findViewById<TextView>(R.id.btnPrevious).setOnClickListener {
            // Goes back by popping the shared fragment back stack.
            ScreenNavigator.fragmentManager.popBackStack()
        }
    }

    /**
     * Needs the view to exist; the message is taken from the error's string resource.
     */
    override fun error(error: ErrorInfo) {
        Snackbar.make(
            requireView().findViewById<CoordinatorLayout>(R.id.coordinator),
            error.resourceId,
            Snackbar.LENGTH_LONG
        ).show()
    }
}
