package com.veltato.bike.ui.device.detail

import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.RadioGroup
import android.widget.Toast
import com.veltato.bike.R
import com.veltato.bike.base.BaseActivity
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.vehicle.IVehicleModel
import com.veltato.bike.databinding.FragmentDeviceConfigurationBinding

/**
 * [BaseViewBindingFragment] subclass. Fragment for handling configuration of a device
 */
class DeviceConfigurationFragment : BaseViewBindingFragment<FragmentDeviceConfigurationBinding>(
    FragmentDeviceConfigurationBinding::inflate), RadioGroup.OnCheckedChangeListener {
    /**
     * Stays 0 until showPaired or showUnpaired runs, so until then the options menu gets no
     * entries.
     */
    private var mode = 0
    private val MODE_PAIRED = 1
    private val MODE_UNPAIRED = 2
    private lateinit var presenter: DeviceConfigurationPresenter
    
    val TAG = "DeviceConfigurationFragment"

    /**
     * Creates the options menu in the action bar, given a different menu based on
     * the paired/ unpaired state.
     * @param menu the menu to be modified
     * @param inflater the inflater
     */
    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        //depending on the state of the device, different menu entries are shown
        val menuRes: Int = when (mode) {
            MODE_PAIRED -> R.menu.pmp2_device_configuration_menu_paired
            MODE_UNPAIRED -> R.menu.pmp2_device_configuration_menu_unpaired
            else -> -1
        }
        // A mode other than paired or unpaired yields -1, and nothing is inflated.
        if (menuRes != -1) {
            inflater.inflate(menuRes, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Handles clicks on entries in the menu
     * @param item the clicked item
     * @return true if handled, false if not
     */
    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.action_edit) {
            presenter.onEditClick()
            return true
        } else if(item.itemId == R.id.action_pair) {
            presenter.onPairClick()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getInt gives 0 for a missing key, so the "?: -1" defaults apply only when
        // arguments is null. newInstance always writes both ints, using -1 for null.
        val deviceName: String = arguments?.getString(KEY_DEVICE_NAME) ?: ""
        val notAssociatedEntry: Int = arguments?.getInt(KEY_NOT_ASSOCIATED_ENTRY) ?: -1
        val associatedTableRow: Int = arguments?.getInt(KEY_ASSOCIATED_TABLEROW) ?: -1
        // Must run before onStart, because registerEvents there uses the lateinit presenter.
        presenter = DeviceConfigurationPresenter(this, deviceName, notAssociatedEntry,
            associatedTableRow)

        //click listeners
        viewBinding.deviceConfigUnpairButton.setOnClickListener { presenter.onUnpairClick() }
        //the available options must be read from the connected vehicle
        DataManager.associatedVehicleModel?.bluetoothRoleList?.let { roles ->
            if(!roles.contains(IVehicleModel.BluetoothRoleType.SMARTPHONE)) {
                viewBinding.option1.visibility = View.GONE
            }
            if(!roles.contains(IVehicleModel.BluetoothRoleType.HANDSFREE_DRIVER)) {
                viewBinding.option2.visibility = View.GONE
            }
            if(!roles.contains(IVehicleModel.BluetoothRoleType.HANDSFREE_PASSENGER)) {
                viewBinding.option3.visibility = View.GONE
            }
            if(!roles.contains(IVehicleModel.BluetoothRoleType.APP_ONLY)) {
                viewBinding.option4.visibility = View.GONE
            }
        }
        // Runs after the options are hidden, since start may check a starting radio button right
        // away.
        presenter.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    /**
     * Bus events are received only between onStart and onStop. Replies that arrive while stopped
     * are not handled here.
     */
    override fun onStart() {
        super.onStart()
        presenter.registerEvents()
    }

    override fun onStop() {
        super.onStop()
        presenter.unregisterEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes any open wait dialog, so it does not outlive the view.
        dismissWaitDialog()
    }

    /**
     * The radio group is listened to
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // A cleared group reports -1, which maps to null, and the presenter then keeps its current
        // role.
        presenter.onOptionChanged(getRoleFromCheckedId(checkedId))
    }

    /**
     * Sets up the views with given appropriate values
     */
    internal fun setupViews(name: String) {
        viewBinding.deviceConfigTitle.text = name
    }

    /**
     * Shows fragment for paired device
     */
    internal fun showPaired() {
        mode = MODE_PAIRED
        viewBinding.deviceConfigUnpairButton.visibility = View.VISIBLE
        (activity as? BaseActivity)?.invalidateOptionsMenu()
    }

    /**
     * Shows fragment for unpaired device
     */
    internal fun showUnpaired() {
        mode = MODE_UNPAIRED
        // INVISIBLE keeps the button's layout space, unlike GONE.
        viewBinding.deviceConfigUnpairButton.visibility = View.INVISIBLE
        (activity as? BaseActivity)?.invalidateOptionsMenu()
    }

    /**
     * Sets the radio button corresponding to given role and driver as checked to start with
     */
    internal fun setStartingRole(currentRole: Int, driver: Int) {
        // The check happens before the listener is attached, so the starting selection is not
        // reported back as a user change. A role with no matching option gives -1, which clears
        // the group.
        viewBinding.deviceConfigRadioGroup.check(getCheckedIdFromRole(currentRole, driver))
        viewBinding.deviceConfigRadioGroup.setOnCheckedChangeListener(this)

    }

    /**
     * After the device is set, a success [Toast] message is shown and the activity is exited
     */
    internal fun onOkEvent() {
        Log.d(TAG, "onOkEvent")
        Toast.makeText(context, R.string.device_config_device_settings_completed,
            Toast.LENGTH_SHORT).show()
        dismissWaitDialog()
        // On success the screen is left. On error (onErrorEvent) it stays open.
        activity?.onBackPressed()
    }

    /**
     * After the device is set, an error [Toast] message is shown
     */
    internal fun onErrorEvent() {
        Log.d(TAG, "onErrorEvent")
        dismissWaitDialog()
        Toast.makeText(context, R.string.device_config_device_settings_error,
            Toast.LENGTH_SHORT).show()
    }

    internal fun onDisconnection() {
        dismissWaitDialog()
    }


    /**
     * Retrieves the radio id of the selected entry from given role and driver
     * @param role
     * @param driver
     */
    private fun getCheckedIdFromRole(role: Int, driver: Int): Int {
        //role is smartphone
        if (role == 0) {
            return R.id.option1
        } else if (role == 1) {// role is handsfree
            if (driver == 0) {
                return R.id.option2
            } else if (driver == 1) {
                return R.id.option3
            }
        }
        // role is app only
        if(role == 5) {
            return R.id.option4
        }
        return -1
    }

    /**
     * Retrieves role and driver from the selected radio id
     * @return a pair containing role and driver
     */
    private fun getRoleFromCheckedId(checkedId: Int): Pair<Int, Int>? {
        if (checkedId == R.id.option1) {
            return Pair(0, 0)
        } else if (checkedId == R.id.option2) {
            return Pair(1, 0)
        } else if (checkedId == R.id.option3) {
            return Pair(1, 1)
        } else if(checkedId == R.id.option4) {
            // Option 4 always reports driver 0.
            return Pair(5, 0)
        }
        return null
    }
    companion object {
        /**
         * Key for retrieving device name of the fragment
         */
        private const val KEY_DEVICE_NAME = "DEVICE_NAME"
        /**
         * Key for retrieving associated table row of the fragment
         */
        private const val KEY_ASSOCIATED_TABLEROW = "ASSOCIATED_TABLEROW"
        /**
         * Key for retrieving not associated entry of the fragment
         */
        private const val KEY_NOT_ASSOCIATED_ENTRY = "NOT_ASSOCIATED_ENTRY"

        /**
         * Creates a new instance of the fragment
         * @param name the name of the device
         * @param associatedTableRow the corresponding table row index or `null` for not associated
         * devices
         * @param notAssociatedEntryNumber the not associated entry related to
         * device or `null` for associated devices
         * @return a new instance of [DeviceConfigurationFragment]
         */
        @JvmStatic
        fun newInstance(
                name: String,
                associatedTableRow: Int?,
                notAssociatedEntryNumber: Int?
        ): DeviceConfigurationFragment {
            val args = Bundle()
            args.putString(KEY_DEVICE_NAME, name)
            // Null is stored as -1, the value the presenter treats as "not associated" or "no
            // entry".
            args.putInt(KEY_ASSOCIATED_TABLEROW, associatedTableRow ?: -1)
            args.putInt(KEY_NOT_ASSOCIATED_ENTRY, notAssociatedEntryNumber ?: -1)

            val fragment = DeviceConfigurationFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
