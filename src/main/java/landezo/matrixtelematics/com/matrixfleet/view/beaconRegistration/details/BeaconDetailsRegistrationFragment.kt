/*
 * Shows the beacon-name step of beacon registration. newInstance puts a service id and IMEI into
 * the fragment arguments, and onViewCreated copies them into the injected presenter before wiring
 * the buttons. Next asks the presenter to validate the typed name and moves to the address step
 * only if it passes. Cancel closes the host activity, and error shows an ErrorInfo's string
 * resource in a long Snackbar.
 */
package landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.details

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.base.ErrorInfo
import landezo.matrixtelematics.com.matrixfleet.helper.navigator.ScreenNavigator
import landezo.matrixtelematics.com.matrixfleet.ui.activities.MainActivity
import landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.BeaconRegistrationPresenter
import landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.BeaconRegistrationViewModel
import landezo.matrixtelematics.com.matrixfleet.view.dialogs.imageOptionsDialog.ImageOptionsDialog

@AndroidEntryPoint(FragmentMVVM::class)
class BeaconDetailsRegistrationFragment : Hilt_BeaconDetailsRegistrationFragment() {

    @Inject
    lateinit var presenter: BeaconRegistrationPresenter

    @Inject
    lateinit var dialog: ImageOptionsDialog

    @Inject
    override lateinit var viewModel: BeaconRegistrationViewModel


    override fun viewName(): String = javaClass.simpleName

    override val viewPresenter: BeaconRegistrationPresenter get() = presenter

    override fun layoutRes(): Int {
        return R.layout.layout_beacon_registration_details
    }

    companion object {
        /**
         * These argument keys must match the ones read in onViewCreated.
         */
        fun newInstance(id: Int, imei: String): BeaconDetailsRegistrationFragment {
            val fragment = BeaconDetailsRegistrationFragment()
            val args = Bundle()

            args.putInt("SERVICE_ID", id)
            args.putString("IMEI", imei)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.beacon_registration)
        (activity!! as MainActivity).enableBackButton()
        // Throws if the fragment was created without arguments; getInt returns 0 when SERVICE_ID
        // is absent.
        presenter.id = arguments!!.getInt("SERVICE_ID")
        // A missing IMEI becomes an empty string rather than null.
        presenter.imei = arguments!!.getString("IMEI") ?: ""

        registerOnClickListeners()
    }


    private fun registerOnClickListeners() {
        // requireView works here because listeners are registered from onViewCreated, once the
        // view exists.
        requireView().findViewById<Button>(R.id.btnNext).setOnClickListener {
            val txtBeaconName = requireView().findViewById<TextInputEditText>(R.id.txtBeaconName)
            // The name is read when Next is tapped, so it reflects the current input.
            val canMoveForward = presenter.canMoveForward(txtBeaconName.text.toString())
            if (canMoveForward) {
                ScreenNavigator.beaconRegistrationAddressFragment()
            }
        }
        requireView().findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            // Finishes the whole host activity, not just this step.
            activity!!.finish()
        }
    }

    override fun error(error: ErrorInfo) {
        Snackbar.make(
            requireView().findViewById<CoordinatorLayout>(R.id.coordinator),
            error.resourceId,
            Snackbar.LENGTH_LONG,
        ).show()
    }
}
