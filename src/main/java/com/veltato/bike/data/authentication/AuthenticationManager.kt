/*
 * Wraps the Gigya authentication calls so that each successful login, social login or session
 * check also writes the account into the local Room user table and the persistent preferences
 * before the caller's listener is told. Every public method takes a caller listener and hands
 * GigyaManager an anonymous listener that mostly forwards each callback unchanged, adding a local
 * sync step and a Firebase analytics event on success. updateUserFromGigya and setupUser hold the
 * shared merge logic, and DataManager.updateAppStatus is called after each change to the stored
 * user or preferences. init must run before login, socialLogin, register or logout, because those
 * read the lateinit analytics field. A separate path builds and stores a local-only "Chinese" user
 * that never goes through Gigya.
 */
package com.veltato.bike.data.authentication

import android.content.Context
import android.net.Uri
import com.gigya.android.sdk.account.models.Profile
import com.gigya.android.sdk.interruption.IPendingRegistrationResolver
import com.gigya.android.sdk.interruption.link.ILinkAccountsResolver
import com.gigya.android.sdk.network.GigyaError
import com.google.firebase.analytics.FirebaseAnalytics
import com.onesignal.OneSignal
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.analytics.logLoginSuccess
import com.veltato.bike.data.analytics.logRegistrationSuccess
import com.veltato.bike.data.analytics.logSocialLoginSuccess
import com.veltato.bike.data.analytics.setUserStatus
import com.veltato.bike.data.authentication.GigyaManager.VeltatoGigyaAccount
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.User
import timber.log.Timber

/**
 * Singleton class that manages the user authentication
 */
object AuthenticationManager {

    /**
     * The DAO is taken from AppDatabase.INSTANCE when this object is first accessed, so the
     * database instance must already exist by then.
     */
    private val mUserDao = AppDatabase.INSTANCE.users()
    /**
     * Stays unset until init runs; any analytics call before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Firebase analytics setup
     */
    fun init(context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    /**
     * Method to check if a user session is active on Gigya
     */
    fun checkUserSession(listener: GigyaManager.OnUserAccountInfoResult) =
            GigyaManager.checkUserSession(object : GigyaManager.OnUserAccountInfoResult {
                // The local user record is synced before the caller is notified, so the caller can
                // read the refreshed local state from inside its onSuccess.
                override fun onSuccess(response: VeltatoGigyaAccount?) {
                    updateUserFromGigya(response)
                    listener.onSuccess(response)
                }

                override fun onError(response: GigyaError?) {
                    listener.onError(response)
                }

                override fun onNoValidSessionFound() {
                    listener.onNoValidSessionFound()
                }
            })


    /**
     * Method to login a user with email and password
     */
    fun login(email: String, password: String, listener: GigyaManager.OnLoginResult) =
            GigyaManager.doLogin(email, password, object : GigyaManager.OnLoginResult {
                // Login takes two round trips: the account from doLogin is ignored and the full
                // account is fetched again with getUserAccountDetails, and only that second result
                // is stored locally.
                override fun onSuccess(response: VeltatoGigyaAccount?) {

                    GigyaManager.getUserAccountDetails(object : GigyaManager.OnUserAccountInfoResult {
                        override fun onSuccess(response: VeltatoGigyaAccount?) {
                            updateUserFromGigya(response)
                            listener.onSuccess(response)
                            // The analytics event is logged only after the local record is written
                            // and the listener has been notified.
                            firebaseAnalytics.logLoginSuccess()
                        }

                        override fun onError(response: GigyaError?) {
                            listener.onError(response)
                        }

                        // The login listener has no "no session" callback, so a missing session
                        // right after a successful login reaches the caller as onError with a null
                        // error.
                        override fun onNoValidSessionFound() {
                            listener.onError(null)
                        }
                    })
                }

                override fun onError(response: GigyaError?) {
                    listener.onError(response)
                }

                override fun onPendingRegistration() {
                    listener.onPendingRegistration()
                }

                override fun onPendingVerification() {
                    listener.onPendingVerification()
                }
            })

    /**
     * Method to login a user with social account
     */
    fun socialLogin(listener: GigyaManager.OnSocialLoginResult) =
            GigyaManager.doSocialLogin(object : GigyaManager.OnSocialLoginResult {
                // Follows the same two-step pattern as login: the account in this callback is
                // ignored and the full account is fetched again, then stored.
                override fun onSuccess(response: VeltatoGigyaAccount?) {

                    GigyaManager.getUserAccountDetails(object : GigyaManager.OnUserAccountInfoResult {
                        override fun onSuccess(response: VeltatoGigyaAccount?) {
                            updateUserFromGigya(response)
                            listener.onSuccess(response)
                            firebaseAnalytics.logSocialLoginSuccess()
                        }

                        override fun onError(response: GigyaError?) {
                            listener.onError(response)
                        }

                        override fun onNoValidSessionFound() {
                            listener.onError(null)
                        }
                    })
                }

                override fun onError(response: GigyaError?) {
                    listener.onError(response)
                }

                override fun onPendingVerification() {
                    listener.onPendingVerification()
                }

                // The resolver and the partial profile go back to the caller, which can finish the
                // registration by passing the resolver to finalizeFacebookRegistration.
                override fun onPendingRegistration(resolver: IPendingRegistrationResolver, profile: Profile) {
                    listener.onPendingRegistration(resolver, profile)
                }

                // The caller gets the existing login ID and a resolver, which it can pass with the
                // user's password to linkSocialAccount.
                override fun onConflictingAccounts(existingLoginID: String?, linkAccountsResolver: ILinkAccountsResolver) {
                    listener.onConflictingAccounts(existingLoginID, linkAccountsResolver)
                }

                override fun onCancel() {
                    listener.onCancel()
                }

            })

    /**
     * Method to link social account with existing account
     */
    fun linkSocialAccount(existingLoginID: String?, password: String, resolver: ILinkAccountsResolver, listener: GigyaManager.OnLinkSocialAccountResult) =
            GigyaManager.linkSocialAccount(existingLoginID, password, resolver, object : GigyaManager.OnLinkSocialAccountResult {
                // Only the error callback is overridden and forwarded here, and no local user sync
                // happens on this path.
                override fun onError(response: GigyaError?) {
                    listener.onError(response)
                }
            })

    /**
     * Method to register a new user
     */
    fun register(user: GigyaManager.GigyaUser, listener: GigyaManager.OnSignUpResult) = GigyaManager.doSignup(user, object : GigyaManager.OnSignUpResult {
        // Registration only forwards results with a debug log; unlike login it writes nothing to
        // the local database or preferences.
        override fun onEmailAlreadyExists() {
            Timber.d("onEmailAlreadyExists")
            listener.onEmailAlreadyExists()
        }

        override fun onSuccess(user: VeltatoGigyaAccount?) {
            Timber.d("onSuccess")
            listener.onSuccess(user)
            // The registration event is logged only on onSuccess, not when verification or
            // registration is still pending.
            firebaseAnalytics.logRegistrationSuccess()
        }

        override fun onPendingVerification() {
            Timber.d("onPendingVerification")
            listener.onPendingVerification()
        }

        override fun onError() {
            Timber.d("onError")
            listener.onError()
        }

        override fun onPendingRegistration() {
            Timber.d("onPendingRegistration")
            listener.onPendingRegistration()
        }
    })

    /**
     * Method to recover the account password
     */
    fun recoverPassword(email: String, listener: GigyaManager.OnResetPasswordResult) = GigyaManager.recoverPassword(email, object : GigyaManager.OnResetPasswordResult {
        override fun onSuccess() {
            listener.onSuccess()
        }

        override fun onError() {
            listener.onError()
        }
    })

    /**
     * Clear user data
     */
    fun logout(context: Context) {
        // Sessions are ended in the push service and Gigya first, then the stored preferences,
        // including the saved user UID, are cleared, and the app status is recomputed from the
        // cleared state.
        OneSignal.logout()
        GigyaManager.logout()
        PersistentPreferences.clearAllPreferences()
        DataManager.updateAppStatus()

        // Send logout user info to Firebase
        val country = DataManager.country
        // Analytics marks the user as "guest", passing whatever country DataManager still reports
        // after the preferences are cleared, or null if there is none.
        firebaseAnalytics.setUserStatus("guest", country?.code, null)
    }

    /**
     * Method to update the user information from Gigya
     */
    private fun updateUserFromGigya(account: VeltatoGigyaAccount?): User? {
        // A null account, or an account without a uid, leaves the database and preferences
        // untouched and returns null.
        val accountData = account ?: return null
        accountData.uid?.let { userUid ->

            // Check if the user is already saved in internal database
            val savedUser: User? = mUserDao.getUser(userUid)

            // An existing record is merged in place so that local-only fields are kept; otherwise
            // a new User keyed by the uid is filled from the account.
            val newUserWithGigyaInfo = if (savedUser != null) {
                // User found in internal database
                setupUser(accountData, savedUser)
            } else {
                // Create new user from gigya account information
                val newUser = User(userUid)
                setupUser(accountData, newUser)
            }

            // Save the new user in the database
            mUserDao.insertOrUpdate(newUserWithGigyaInfo)

            // Save the user UID in the preferences
            PersistentPreferences.userUid = userUid

            // The app status is refreshed only after the user row and the UID preference are both
            // written.
            DataManager.updateAppStatus()

            return newUserWithGigyaInfo
        }

        return null
    }

    /**
     * Method to setup the user with Gigya information
     */
    private fun setupUser(accountData: VeltatoGigyaAccount, user: User): User {
        // Each profile field is read through a safe call, so an account with no profile leaves
        // every field below null.
        val firstName = accountData.profile?.firstName
        val lastName = accountData.profile?.lastName
        val email = accountData.profile?.email
        val country = accountData.profile?.country
        val zipCode = accountData.profile?.zip
        // The birthday is built from the separate day, month and year fields by
        // GigyaManager.getBirthDate.
        val birthday = GigyaManager.getBirthDate(accountData.profile?.birthDay, accountData.profile?.birthMonth, accountData.profile?.birthYear)
        val nickname = accountData.profile?.nickname
        // Only the first phone entry is used, and only its number field is copied.
        val phoneNumber = accountData.profile?.phones?.firstOrNull()
        // Consent falls back to false when the account data or its privacyB flag is missing.
        val marketingConsent = accountData.data?.privacyB ?: false

        // Only non-null values overwrite the user, so a field missing from the account keeps its
        // saved value; for example, a null zip leaves the stored zipCode as it was.
        firstName?.let { user.name = it }
        lastName?.let { user.lastName = it }
        email?.let { user.email = it }
        birthday?.let { user.birthday = it }
        country?.let { user.countryCode = it }
        zipCode?.let { user.zipCode = it }
        nickname?.let { user.nickname = it }
        phoneNumber?.number?.let { user.phoneNumber = it }

        // Marketing consent
        user.hasMarketingConsent = marketingConsent

        // The same instance that was passed in is changed and returned.
        return user
    }

    /**
     * Chinese user login
     */
    fun insertChineseUser(userId: String): User {
        // A freshly built record with blank fields is stored, so any earlier local values for this
        // ID are not merged in.
        val user = setupChineseUser(userId)

        mUserDao.insertOrUpdate(user)
        PersistentPreferences.userUid = userId
        // Accounts created this way start with the find-my-bike notification turned off.
        PersistentPreferences.setNotificationFindMyBikeEnabled(false)
        DataManager.updateAppStatus()

        return user
    }

    /**
     * Setup Chinese user data
     */
    private fun setupChineseUser(userToken: String): User {
        // Text fields are empty strings rather than null, the country code is fixed to "zh", every
        // show-notification flag is true and marketing consent is false.
        val newChineseUser = User(userToken).apply {
            name = ""
            lastName = ""
            email = ""
            countryCode = "zh"
            zipCode = ""
            nickname = ""
            phoneNumber = ""
            birthday = null
            driverLicense = ""
            photoFileName = null
            showVehicleNotificationSetting = true
            showTemperatureNotificationSetting = true
            showFuelNotificationSetting = true
            showBatteryEmptyNotificationSetting = true
            showBatteryHintNotificationSetting = true
            showFindMyVespaNotificationSetting = true
            hasMarketingConsent = false
        }

        return newChineseUser
    }

    /**
     * Update Chinese user data into the database
     */
    fun updateChineseUser(user: User, photoUri: Uri?): User {
        // The photo is saved only when a URI is given; the user row is updated either way.
        photoUri?.let { DataManager.saveUserProfilePhoto(user, it) }
        mUserDao.update(user)
        return user
    }

    /**
     * Update the user data
     */
    fun updateUserProfile(
        gigyaUser: GigyaManager.GigyaUser,
        photoUri: Uri?,
        listener: GigyaManager.OnUserAccountUpdateResult
    ) {
        // First the remote profile is updated, then the session is checked again so the new
        // account data is written locally before the photo and the driver licence are applied.
        GigyaManager.updateProfileInfo(gigyaUser, object : GigyaManager.OnUserAccountUpdateResult {
            override fun onSuccess() {
                checkUserSession(object : GigyaManager.OnUserAccountInfoResult {
                    override fun onSuccess(response: VeltatoGigyaAccount?) {
                        updateUserFromGigya(response)
                        // If DataManager has no current user, the photo and licence steps are
                        // skipped but the listener still gets onSuccess.
                        DataManager.currentUser?.let { currentUser ->
                            DataManager.saveUserProfilePhoto(currentUser, photoUri)
                            // The driver licence is stored only in the local record, copied from
                            // the GigyaUser given by the caller.
                            currentUser.driverLicense = gigyaUser.drivingLicense
                            mUserDao.update(currentUser)
                        }
                        listener.onSuccess()
                    }

                    override fun onError(response: GigyaError?) {
                        listener.onError()
                    }

                    // A lost session after a successful update reaches the caller as a plain
                    // onError.
                    override fun onNoValidSessionFound() {
                        listener.onError()
                    }
                })
            }

            override fun onError() {
                listener.onError()
            }
        })
    }

    /**
     * This only delegates to GigyaManager.finalizeSocialLogin; no local user sync or analytics
     * event happens here.
     */
    fun finalizeFacebookRegistration(gigyaUser: GigyaManager.GigyaUser, pendingRegistrationResolver: IPendingRegistrationResolver) =
            GigyaManager.finalizeSocialLogin(gigyaUser, pendingRegistrationResolver)
}
