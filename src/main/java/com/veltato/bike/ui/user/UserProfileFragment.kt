/*
 * Shows the signed-in user's profile and lets the user edit it: name, surname, nickname, zip code,
 * phone, birthday, driving licence, marketing consent and the profile photo. Saving sends the
 * profile to Gigya through AuthenticationManager.updateUserProfile (a China user is saved locally
 * only). The trash icon leads to DeleteAccountFragment. The profile is shown again whenever the
 * app status changes.
 */
package com.veltato.bike.ui.user

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.elnobex.utils.date.XRDatePicker
import com.elnobex.utils.device.XRLocaleUtils
import com.elnobex.utils.form.FormValidator
import com.elnobex.utils.form.ValidationRuleGroup
import com.elnobex.utils.form.ValidationRuleNotEmpty
import com.elnobex.utils.imagepicker.ImagePicker
import com.elnobex.utils.imagepicker.OnImagePickedListener
import com.elnobex.utils.view.lockEdit
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.authentication.AuthenticationManager
import com.veltato.bike.data.authentication.GigyaManager
import com.veltato.bike.data.events.AppStatusEvent
import com.veltato.bike.databinding.FragmentUserProfileBinding
import com.veltato.bike.databinding.ViewUserProfileTextFieldBinding
import com.veltato.bike.ui.commons.showToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The EventBus registration spans onCreate to onDestroy, not the view's life, so status events can
 * arrive while no view exists. bindView sets labels, rules and listeners before the first showUser
 * call fills the fields.
 */
class UserProfileFragment :
    BaseViewBindingFragment<FragmentUserProfileBinding>(FragmentUserProfileBinding::inflate) {

    companion object {
        @JvmStatic
        fun newInstance() = UserProfileFragment()
    }

    /**
     * Holds the non-empty rules for name and surname added in bindView; saveProfile stops while
     * any of them fails.
     */
    private val formValidator = FormValidator()
    /**
     * Display only: picked or stored millis are formatted as two-digit day and month and
     * four-digit year, separated by slashes, and the text is never parsed back.
     */
    private val birthdayFormatter = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

    /**
     * Birthday in epoch millis, as picked or as stored; written to the profile only on save.
     */
    private var birthday: Long? = null
    /**
     * Set only by the image picker callback. While it is null, showUser may show the stored photo
     * file and a save passes no new photo.
     */
    private var photoUri: Uri? = null
    /**
     * Kept so that activity-result and permission callbacks reach the picker that started the
     * request; each choosePhoto call replaces it.
     */
    private var imagePicker: ImagePicker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, mirroring the registration after super.onCreate.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun bindView() {
        super.bindView()
        with(viewBinding) {
            fieldName.setLabel(R.string.user_profile_field_name)
            fieldSurname.setLabel(R.string.user_profile_field_surname)
            fieldNickname.setLabel(R.string.user_profile_field_nickname)
            fieldMail.setLabel(R.string.user_profile_field_mail)
            fieldCountry.setLabel(R.string.user_profile_field_country)
            fieldZipcode.setLabel(R.string.user_profile_field_zipcode)
            fieldPhone.setLabel(R.string.user_profile_field_phone)
            fieldBirthday.setLabel(R.string.user_profile_field_birthday)
            fieldDrivingLicense.setLabel(R.string.user_profile_field_driving_license)
            fieldMarketingAgreement.formSwitchLabel.text = getString(R.string.sign_up_personal_data)

            // Mail and country belong to the account and are not edited here.
            fieldMail.textFieldValue.lockEdit()
            fieldCountry.textFieldValue.lockEdit()
            // The birthday text cannot be typed; it changes only through the date picker opened on
            // click.
            fieldBirthday.textFieldValue.lockEdit()
            fieldBirthday.textFieldValue.setOnClickListener {
                // maxDate is the current time, so a future birthday cannot be chosen. The picked
                // millis go to birthday, and the field shows them formatted.
                XRDatePicker.openDatePicker(requireContext(), { calendar ->
                    birthday = calendar.timeInMillis
                    fieldBirthday.textFieldValue.setText(birthdayFormatter.format(calendar.time))
                }, maxDate = System.currentTimeMillis())
            }

            // An empty name or surname fails validation; the function from createOnValidationFn is
            // given that field's layout and the not-empty message.
            formValidator.addObjectWithRule(fieldName.textFieldValue, ValidationRuleGroup(
                ValidationRuleNotEmpty(
                    createOnValidationFn(fieldName.textFieldValueLayout, getString(R.string.error_form_not_empty_field))
                )))
            formValidator.addObjectWithRule(fieldSurname.textFieldValue, ValidationRuleGroup(
                ValidationRuleNotEmpty(
                    createOnValidationFn(fieldSurname.textFieldValueLayout, getString(R.string.error_form_not_empty_field))
                )))

            btnBack.setOnClickListener { activity?.onBackPressed() }
            userProfilePhotoUpdateButton.setOnClickListener { choosePhoto() }
            userProfilePhoto.setOnClickListener { choosePhoto() }
            userProfileSaveButton.setOnClickListener { saveProfile() }
            imvProfileTrash.setOnClickListener { openDeleteAccount() }
        }
        showUser()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppStatusChange(event: AppStatusEvent) {
        // showUser reads viewBinding, so events that arrive while the fragment has no view are
        // ignored.
        if (view != null) {
            showUser()
        }
    }

    private fun ViewUserProfileTextFieldBinding.setLabel(resId: Int) {
        textFieldLabel.text = getString(resId)
    }

    private fun showUser() {
        // With no current user, the fields keep whatever they already show.
        val user = DataManager.currentUser ?: return
        with(viewBinding) {
            // Joins only non-null parts with a space: name A with a null last name gives A, and
            // both null gives an empty string.
            username.text = listOfNotNull(user.name, user.lastName).joinToString(" ")
            fieldName.textFieldValue.setText(user.name)
            fieldSurname.textFieldValue.setText(user.lastName)
            fieldNickname.textFieldValue.setText(user.nickname)
            fieldMail.textFieldValue.setText(user.email)
            fieldCountry.textFieldValue.setText(XRLocaleUtils.getCountryNameFromCountryCode(requireContext(), user.countryCode))
            fieldZipcode.textFieldValue.setText(user.zipCode)
            fieldPhone.textFieldValue.setText(user.phoneNumber)
            fieldDrivingLicense.textFieldValue.setText(user.driverLicense)
            // Each reload replaces unsaved edits, including a picked but unsaved birthday, with
            // the stored values.
            birthday = user.birthday
            fieldBirthday.textFieldValue.setText(user.birthday?.let { birthdayFormatter.format(it) })
            fieldMarketingAgreement.formSwitchSwitch.isChecked = user.hasMarketingConsent

            val photoFile = DataManager.getUserProfilePhotoFile(user)
            // A photo picked but not yet saved wins: the stored file is decoded only when no new
            // photo is pending and the file exists.
            if (photoUri == null && photoFile != null && photoFile.exists()) {
                userProfilePhoto.setImageBitmap(BitmapFactory.decodeFile(photoFile.absolutePath))
                userProfileAddPhotoLabel.visibility = View.GONE
            }
        }
    }

    private fun choosePhoto() {
        // A new picker is created for each request, so forwarded results reach only the latest
        // one.
        imagePicker = ImagePicker(this, object : OnImagePickedListener {
            override fun onImagePicked(imageUri: Uri) {
                photoUri = imageUri
                viewBinding.userProfilePhoto.setImageURI(imageUri)
                viewBinding.userProfileAddPhotoLabel.visibility = View.GONE
            }
        })
        imagePicker?.choosePicture(true)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Does nothing when no picker has been created yet.
        imagePicker?.handleActivityResult(resultCode, requestCode, data)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        imagePicker?.handlePermission(requestCode, grantResults)
    }

    private fun saveProfile() {
        // Validation runs first, so an empty name or surname stops the save.
        if (!formValidator.validateAll()) return
        val user = DataManager.currentUser ?: return

        with(viewBinding) {
            // This path writes the form values straight into the current user object, passes the
            // pending photo to updateChineseUser, and shows success at once, with no wait dialog
            // and no error branch.
            if (DataManager.isChineseUser()) {
                user.name = fieldName.textFieldValue.text.toString()
                user.lastName = fieldSurname.textFieldValue.text.toString()
                user.nickname = fieldNickname.textFieldValue.text.toString()
                user.zipCode = fieldZipcode.textFieldValue.text.toString()
                user.phoneNumber = fieldPhone.textFieldValue.text.toString()
                user.driverLicense = fieldDrivingLicense.textFieldValue.text.toString()
                user.birthday = birthday
                user.hasMarketingConsent = fieldMarketingAgreement.formSwitchSwitch.isChecked
                AuthenticationManager.updateChineseUser(user, photoUri)
                requireContext().showToast(R.string.user_profile_save_success_message)
                return
            }

            // Email and country come from the stored user, because their fields are locked; a null
            // value becomes an empty string.
            val gigyaUser = GigyaManager.GigyaUser().apply {
                email = user.email ?: ""
                firstname = fieldName.textFieldValue.text.toString()
                lastname = fieldSurname.textFieldValue.text.toString()
                nickName = fieldNickname.textFieldValue.text.toString()
                countryCode = user.countryCode ?: ""
                zipCode = fieldZipcode.textFieldValue.text.toString()
                phoneNumber = fieldPhone.textFieldValue.text.toString()
                drivingLicense = fieldDrivingLicense.textFieldValue.text.toString()
                birthDay = birthday
                marketingConsentsChecked = fieldMarketingAgreement.formSwitchSwitch.isChecked
            }
            // Both callbacks dismiss this dialog, so it closes on success and on error.
            showWaitDialog()
            AuthenticationManager.updateUserProfile(gigyaUser, photoUri, object : GigyaManager.OnUserAccountUpdateResult {
                override fun onSuccess() {
                    dismissWaitDialog()
                    // context may be null if the result arrives after detach; the toast is then
                    // skipped.
                    context?.showToast(R.string.user_profile_save_success_message)
                }

                override fun onError() {
                    dismissWaitDialog()
                    // The error dialog is shown only while the fragment is still added.
                    if (isAdded) showErrorDialog(R.string.user_profile_save_error_message)
                }
            })
        }
    }

    private fun openDeleteAccount() {
        // A fragment's id is the container it was added to, so DeleteAccountFragment takes this
        // fragment's place, and the back-stack entry lets Back return to the profile.
        parentFragmentManager.beginTransaction()
            .replace(id, DeleteAccountFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }
}
