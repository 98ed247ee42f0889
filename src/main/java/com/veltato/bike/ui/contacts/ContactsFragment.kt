/*
 * Builds the contacts screen from DataManager's contact data and the stored country. The country
 * name shown next to phone numbers comes from a string resource named after the country code, with
 * the locale's display name as the fallback. Three rows are filled. Call us is hidden without a
 * customer service number, write us opens the contacts URL in WebViewActivity, and road assistance
 * is hidden when neither of its numbers exists. Tapping road assistance opens a dialog that lists
 * the numbers present, and picking one dials it through IntentUtils.
 */
package com.veltato.bike.ui.contacts

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import com.elnobex.utils.intent.IntentUtils
import com.elnobex.utils.resources.XRResourcesUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.analytics.setScreen
import com.veltato.bike.data.entities.Contacts
import com.veltato.bike.databinding.FragmentContactsBinding
import com.veltato.bike.ui.commons.WebViewActivity
import java.util.Locale

class ContactsFragment : BaseViewBindingFragment<FragmentContactsBinding>(FragmentContactsBinding::inflate) {

    companion object {
        @JvmStatic
        fun newInstance() = ContactsFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val contacts = DataManager.getContacts()
        // Code "00" maps to the resource name "other", and a missing country gives an empty code.
        val countryCode = (DataManager.getCountry()?.let { if(it.code == "00") "other" else it.code } ?: "").orEmpty()
        var countryName = XRResourcesUtils.getStringResourceByName(requireContext(),countryCode,"")
        // An empty result means no matching string resource was found. In that case the code is
        // upper-cased and used as a Locale region, whose displayCountry is the name in the default
        // locale.
        if(countryName.isEmpty()){
            countryName = Locale("",countryCode.uppercase(Locale.getDefault())).displayCountry
        }

        with(viewBinding){

            contacts.customerServicePhoneNumber?.let { phoneNumber ->
                with(contactsItemCallUs){
                    contactsItemTitle.text = getString(R.string.contact_us_call_title)
                    // For example, a phone number and a resolved country name render as "number
                    // (name)".
                    contactsItemSubitle.text = "$phoneNumber ($countryName)"
                    contactsItemIcon.setImageResource(R.drawable.ic_call)
                    root.setOnClickListener {
                        IntentUtils.dialPhoneNumber(requireContext(), phoneNumber)
                    }
                }
            } ?: run {
                contactsItemCallUs.root.visibility = View.GONE
            }

            with(contactsItemWriteUs){
                contactsItemTitle.text = String.format(getString(R.string.contact_us_write_title), getString(R.string.brand))
                contactsItemSubitle.text = getString(R.string.contact_us_write_subtitle)
                contactsItemIcon.setImageResource(R.drawable.ic_mail)
                root.setOnClickListener {
                    WebViewActivity.start(requireContext(), contacts.contactsUrl)
                }
            }

            with(contactsItemRoadAssistance){
                // The row is hidden only when both numbers are null. With one number the row still
                // shows, and the missing line stays empty.
                if (contacts.roadAssistancePhoneNumber == null && contacts.roadAssistanceAbroadPhoneNumber == null) {
                    root.visibility = View.GONE
                } else {
                    contactsItemTitle.text = getString(R.string.contact_us_road_assistance_title)
                    val fromPart = if(contacts.roadAssistancePhoneNumber != null) getString(R.string.contact_us_road_assistance_from,countryName,contacts.roadAssistancePhoneNumber) else null

                    val fromAbroadPart = if(contacts.roadAssistanceAbroadPhoneNumber != null) getString(R.string.contact_us_road_assistance_from_abroad,contacts.roadAssistanceAbroadPhoneNumber) else null
                    // A missing part becomes an empty string. With only the abroad number, the
                    // subtitle therefore starts with a newline.
                    contactsItemSubitle.text = "${fromPart ?: ""}\n${fromAbroadPart ?: ""}"
                    contactsItemIcon.setImageResource(R.drawable.ic_road_assistance)
                    root.setOnClickListener {
                        showRoadAssistancePhoneNumbers(contacts)
                    }
                }
            }
        }
        // The screen is recorded only after all rows are configured.
        firebaseAnalytics.setScreen(requireActivity(), "contacts")
    }

    private fun showRoadAssistancePhoneNumbers(contacts: Contacts) {
        val builder = MaterialAlertDialogBuilder(requireContext())
        .setTitle(getString(R.string.contact_us_road_assitence_select_number_dialog))

        val arrayAdapter: ArrayAdapter<String> =
            ArrayAdapter(requireContext(),
                R.layout.view_dialog_list_item)

        val phoneNumbers = arrayListOf<String>()

        // The domestic number is added before the abroad one, matching the subtitle order, and
        // which in the click handler indexes this list.
        contacts.roadAssistancePhoneNumber?.let { phoneNumbers.add(it) }
        contacts.roadAssistanceAbroadPhoneNumber?.let{ phoneNumbers.add(it) }

        arrayAdapter.addAll(phoneNumbers)

        builder.setNegativeButton(R.string.cancel) { dialog: DialogInterface, i: Int ->
            dialog.dismiss()
        }

        // A tap on a list item dials that number, and the dialog closes on selection.
        builder.setAdapter(arrayAdapter) { dialog: DialogInterface?, which: Int ->
            arrayAdapter.getItem(which)?.let { IntentUtils.dialPhoneNumber(requireContext(), it) }
        }
        builder.show()
    }
}
