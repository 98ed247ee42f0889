/*
 * Wraps one Gigya SDK instance for the app's account work: email and social login, the
 * pending-registration and account-linking follow-ups to social login, sign-up, profile update,
 * password reset, logout and a check on whether a login ID is taken. init must run before any
 * other call, because it sets the lateinit SDK instance and the brand string that sign-up and
 * social finalization write into the data object. Results come back through the nested listener
 * interfaces, and only the login-ID check is exposed as a Flow. Account fetches, email logins and
 * profile saves cache their account in accountData, which isUserExist reads to recognize the
 * current user's own email. GigyaUser carries form input between screens as a Parcelable and
 * supplies the values for every map sent to the SDK.
 */
package com.veltato.bike.data.authentication

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.gigya.android.sdk.Gigya
import com.gigya.android.sdk.GigyaCallback
import com.gigya.android.sdk.GigyaLogger
import com.gigya.android.sdk.GigyaLoginCallback
import com.gigya.android.sdk.account.models.GigyaAccount
import com.gigya.android.sdk.account.models.Phone
import com.gigya.android.sdk.account.models.Profile
import com.gigya.android.sdk.api.GigyaApiResponse
import com.gigya.android.sdk.interruption.IPendingRegistrationResolver
import com.gigya.android.sdk.interruption.link.ILinkAccountsResolver
import com.gigya.android.sdk.interruption.tfa.TFAResolverFactory
import com.gigya.android.sdk.interruption.tfa.models.TFAProviderModel
import com.gigya.android.sdk.network.GigyaError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veltato.bike.VeltatoApplication
import com.veltato.bike.R
import com.veltato.bike.ui.sos.exception.AddMyselfException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import timber.log.Timber

object GigyaManager {

    /**
     * The SDK instance is created with this class, so every account callback below delivers this
     * type, with the custom data object typed as AccountExtraData.
     */
    class VeltatoGigyaAccount : GigyaAccount() {
        val data: AccountExtraData? = null
    }

    /**
     * Assigned only in init; as a lateinit property, any use before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mGigya: Gigya<VeltatoGigyaAccount>
    private lateinit var brand: String
    /**
     * Last account received from a fetch, email login or profile save; it stays null until one of
     * these succeeds, and only this object can assign it.
     */
    var accountData: VeltatoGigyaAccount? = null
        private set

    /**
     * Parameter names and JSON field names used when building request maps for the SDK.
     */
    const val KEY_LOGIN_ID = "loginID"
    const val KEY_OBJECT_PROFILE = "profile"
    const val KEY_ARRAY_PHONES = "phones"
    const val KEY_FIRST_NAME = "firstName"
    const val KEY_LAST_NAME = "lastName"
    const val KEY_COUNTRY = "country"
    const val KEY_ZIP_CODE = "zip"
    const val KEY_NICKNAME = "nickname"
    const val KEY_REG_TOKEN = "regToken"
    const val KEY_FINALIZE_REGISTRATION = "finalizeRegistration"
    const val KEY_BIRTHDAY_MONTH = "birthMonth"
    const val KEY_BIRTHDAY_DAY = "birthDay"
    const val KEY_BIRTHDAY_YEAR = "birthYear"
    const val KEY_OBJECT_DATA = "data"
    const val KEY_PASSWORD = "password"
    const val KEY_EMAIL = "email"
    const val KEY_LANGUAGE = "lang"
    const val KEY_LOCALE = "locale"

    /**
     * Field names inside the data object; the first two hold the consent flags from GigyaUser.
     */
    private const val KEY_PRIVACY_A = "privacyA"
    private const val KEY_PRIVACY_B = "privacyB"
    private const val KEY_BRAND = "brand"

    /**
     * Error codes for comparison with GigyaError.errorCode; doSignup matches the two pending
     * codes.
     */
    const val ERROR_LOGIN = 403042
    const val ERROR_PENDING_REGISTRATION = 206001
    const val ERROR_PENDING_VERIFICATION = 206002
    const val ERROR_USER_ALREADY_PRESENT = 403043
    const val ERROR_USER_EMAIL_ALREADY_PRESENT = 400003

    /**
     * Written when social login reports a pending registration; finalizeSocialLogin has a
     * parameter of the same name that shadows this field inside that method.
     */
    private var pendingRegistrationResolver: IPendingRegistrationResolver? = null

    /**
     * Sets the application before getInstance, then initializes the instance with the API key and
     * domain from resources; debug logging is turned off while smart logging is enabled.
     */
    fun init(context: Context) {
        Gigya.setApplication(VeltatoApplication.instance)
        GigyaLogger.setDebugMode(false)
        GigyaLogger.enableSmartLog(context)
        mGigya = Gigya.getInstance(VeltatoGigyaAccount::class.java).apply {
            init(
                context.getString(R.string.gigya_api_key),
                context.getString(R.string.gigya_domain)
            )
        }
        brand = context.getString(R.string.brand)
    }

    /**
     * With a valid session it fetches the account, which also refreshes accountData; otherwise the
     * listener gets onNoValidSessionFound and no request is made.
     */
    fun checkUserSession(listener: OnUserAccountInfoResult) {
        Timber.d("checkUserSession")
        val session = mGigya.session
        if (session != null && session.isValid) {
            Timber.d("There is a valid session")
            getUserAccountDetails(listener)
        } else {
            Timber.w("There is not a valid session")
            listener.onNoValidSessionFound()
        }
    }

    /**
     * Asks for phones as an extra profile field and caches the result in accountData before
     * passing it to the listener; errors are forwarded unchanged.
     */
    fun getUserAccountDetails(listener: OnUserAccountInfoResult) {
        Timber.d("getUserAccountDetails...")
        val params = mapOf("extraProfileFields" to KEY_ARRAY_PHONES)
        mGigya.getAccount(
            true,
            params,
            object : GigyaCallback<VeltatoGigyaAccount>() {
                override fun onSuccess(obj: VeltatoGigyaAccount?) {
                    accountData = obj
                    listener.onSuccess(obj)
                }

                override fun onError(error: GigyaError?) {
                    listener.onError(error)
                }
            }
        )
    }

    // Emits true when the login id is already taken
    fun isUserExist(email: String, ignoreUserAccount: Boolean = false): Flow<Boolean> = callbackFlow {
        // The user's own email counts as a special case: the flow fails with AddMyselfException
        // and the SDK is never asked. If accountData is null the comparison never matches, so the
        // check always proceeds.
        if (ignoreUserAccount && email == accountData?.profile?.email) {
            close(AddMyselfException())
            // close has already been called, so returning without awaitClose does not trip
            // callbackFlow's check that the channel was closed.
            return@callbackFlow
        }
        mGigya.isAvailableLoginId(email, object : GigyaCallback<Boolean>() {
            override fun onSuccess(obj: Boolean) {
                // The SDK reports availability, so the value is inverted: available (true) is
                // emitted as false, meaning not taken.
                trySend(!obj)
                // Closing after the one value means every collector receives exactly one element.
                close()
            }

            override fun onError(error: GigyaError?) {
                // SDK errors end the flow with a plain Exception carrying the SDK message, which
                // may be null.
                close(Exception(error?.localizedMessage))
            }
        })
        // Keeps the callbackFlow open until one of the callbacks above closes it.
        awaitClose {}
    }

    /**
     * Sends loginID and password, and caches the account on success. Pending registration or
     * verification, including their two-factor variants, is reported without the resolver or
     * regToken, so the listener cannot tell the two-factor cases apart from the plain ones.
     */
    fun doLogin(email: String, password: String, listener: OnLoginResult) {
        Timber.d("doLogin")
        val params = mapOf(KEY_LOGIN_ID to email, KEY_PASSWORD to password)
        mGigya.login(
            params,
            object : GigyaLoginCallback<VeltatoGigyaAccount>() {
                override fun onSuccess(obj: VeltatoGigyaAccount?) {
                    Timber.d("... login success! object ${obj?.data}")
                    accountData = obj
                    listener.onSuccess(obj)
                }

                override fun onError(error: GigyaError?) {
                    Timber.w("login error -> ${error?.errorCode} - ${error?.localizedMessage}")
                    listener.onError(error)
                }

                override fun onPendingRegistration(
                    response: GigyaApiResponse,
                    resolver: IPendingRegistrationResolver
                ) {
                    Timber.w("... login onPendingRegistration!")
                    listener.onPendingRegistration()
                }

                override fun onPendingVerification(response: GigyaApiResponse, regToken: String?) {
                    Timber.w("... login onPendingVerification!")
                    listener.onPendingVerification()
                }

                override fun onPendingTwoFactorRegistration(
                    response: GigyaApiResponse,
                    inactiveProviders: List<TFAProviderModel>,
                    resolverFactory: TFAResolverFactory
                ) {
                    Timber.w("... login onPendingTwoFactorRegistration!")
                    listener.onPendingRegistration()
                }

                override fun onPendingTwoFactorVerification(
                    response: GigyaApiResponse,
                    activeProviders: List<TFAProviderModel>,
                    resolverFactory: TFAResolverFactory
                ) {
                    Timber.w("... login onPendingTwoFactorVerification!")
                    listener.onPendingVerification()
                }
            }
        )
    }

    /**
     * Profile and data go as JSON strings inside a String map. The phone is a single object of
     * type mobile, locale is the device country and lang is the upper-cased device language, so a
     * device set to en_US sends locale "US" and lang "EN". The password is passed to register
     * separately and is not in this map.
     */
    fun doSignup(gigyaUser: GigyaUser, listener: OnSignUpResult) {
        val gson = Gson()
        val params = mutableMapOf(
            KEY_OBJECT_PROFILE to gson.toJson(
                mapOf(
                    KEY_FIRST_NAME to gigyaUser.firstname,
                    KEY_LAST_NAME to gigyaUser.lastname,
                    KEY_COUNTRY to gigyaUser.countryCode,
                    KEY_NICKNAME to "",
                    KEY_ZIP_CODE to gigyaUser.zipCode,
                    KEY_ARRAY_PHONES to mapOf(
                        "type" to "mobile",
                        "number" to gigyaUser.phoneNumber
                    ),
                    KEY_LOCALE to Locale.getDefault().country
                )
            ),
            KEY_OBJECT_DATA to gson.toJson(
                mapOf(
                    KEY_BRAND to brand,
                    KEY_PRIVACY_A to gigyaUser.privacyPolicyChecked,
                    KEY_PRIVACY_B to gigyaUser.marketingConsentsChecked
                )
            ),
            KEY_FINALIZE_REGISTRATION to "true",
            KEY_LANGUAGE to Locale.getDefault().language.uppercase()
        )

        // Logs the profile and data JSON, which include name, phone and consent values.
        Timber.d("doSignUp with params: $params")

        mGigya.register(
            gigyaUser.email,
            gigyaUser.password,
            params,
            object : GigyaLoginCallback<VeltatoGigyaAccount>() {
                // Unlike doLogin, a successful registration does not update accountData.
                override fun onSuccess(account: VeltatoGigyaAccount?) {
                    Timber.d("doSignUp success!")
                    listener.onSuccess(account)
                }

                override fun onError(error: GigyaError?) {
                    Timber.w("doSignUp error -> ${error?.errorCode} - ${error?.localizedMessage}")
                    // Every other code collapses into a detail-free onError().
                    when (error?.errorCode) {
                        400009 -> listener.onEmailAlreadyExists()
                        // Pending verification and registration arrive here as error codes and are
                        // matched against the constants declared above.
                        ERROR_PENDING_VERIFICATION -> listener.onPendingVerification()
                        ERROR_PENDING_REGISTRATION -> listener.onPendingRegistration()
                        else -> listener.onError()
                    }
                }
            }
        )
    }

    /**
     * Read-modify-write: fetches the current account, overwrites the form fields on it and sends
     * the whole object back with setAccount. accountData is replaced twice, first with the fetched
     * account and then with the saved one.
     */
    fun updateProfileInfo(gigyaUser: GigyaUser, listener: OnUserAccountUpdateResult) {
        mGigya.getAccount(
            true,
            object : GigyaCallback<VeltatoGigyaAccount>() {
                override fun onSuccess(account: VeltatoGigyaAccount?) {
                    accountData = account
                    account?.let {
                        it.profile?.firstName = gigyaUser.firstname
                        it.profile?.lastName = gigyaUser.lastname
                        it.profile?.nickname = gigyaUser.nickName
                        // A null birthDay leaves the stored birth fields unchanged; otherwise the
                        // millis are split into day, one-based month and year.
                        getBirthDate(gigyaUser.birthDay)?.let { birthDate ->
                            it.profile?.birthDay = birthDate.first
                            it.profile?.birthMonth = birthDate.second
                            it.profile?.birthYear = birthDate.third
                        }
                        it.profile?.country = gigyaUser.countryCode
                        it.profile?.zip = gigyaUser.zipCode
                        val phone = Phone().apply {
                            number = gigyaUser.phoneNumber
                            type = "mobile"
                        }
                        // Replaces the phone list with one mobile entry, dropping any other stored
                        // numbers.
                        it.profile?.phones = listOf(phone)
                        // The consent flags are written only when the fetched account has a data
                        // object; when it is null they are left as they were.
                        it.data?.privacyA = gigyaUser.privacyPolicyChecked
                        it.data?.privacyB = gigyaUser.marketingConsentsChecked
                    }

                    // Runs only inside the fetch callback, so the save always works on freshly
                    // fetched values.
                    mGigya.setAccount(
                        account,
                        object : GigyaCallback<VeltatoGigyaAccount>() {
                            override fun onSuccess(account: VeltatoGigyaAccount?) {
                                accountData = account
                                listener.onSuccess()
                            }

                            override fun onError(error: GigyaError?) {
                                listener.onError()
                            }
                        }
                    )
                }

                override fun onError(error: GigyaError?) {
                    listener.onError()
                }
            }
        )
    }

    /**
     * The result is only logged. No listener is called and accountData is not cleared here.
     */
    fun logout() {
        Timber.d("logout")
        mGigya.logout(object : GigyaCallback<GigyaApiResponse>() {
            override fun onSuccess(response: GigyaApiResponse?) {
                Timber.d("... logout success!")
            }

            override fun onError(error: GigyaError?) =
                Timber.w("... logout error -> ${error?.errorCode} - ${error?.localizedMessage}")
        })
    }

    /**
     * Logs in through the "facebook" provider with no extra parameters. A success reaches the
     * listener without updating accountData.
     */
    fun doSocialLogin(listener: OnSocialLoginResult) {
        Timber.d("doSocialLogin")
        mGigya.login(
            "facebook",
            mutableMapOf(),
            object : GigyaLoginCallback<VeltatoGigyaAccount>() {
                override fun onSuccess(obj: VeltatoGigyaAccount?) {
                    Timber.d("... doSocialLogin success!")
                    listener.onSuccess(obj)
                }

                override fun onError(error: GigyaError?) {
                    Timber.w("... doSocialLogin error -> ${error?.errorCode} - ${error?.localizedMessage}")
                    listener.onError(error)
                }

                override fun onOperationCanceled() {
                    Timber.w("... doSocialLogin onOperationCanceled!")
                    listener.onCancel()
                }

                override fun onPendingRegistration(
                    response: GigyaApiResponse,
                    resolver: IPendingRegistrationResolver
                ) {
                    Timber.w("... doSocialLogin onPendingRegistration!")
                    // The resolver is stored in the field and is also handed to the listener,
                    // which later passes it to finalizeSocialLogin.
                    pendingRegistrationResolver = resolver
                    // The string form of the response's accountInfo entry is parsed with the
                    // response's own Gson into a Profile for the listener.
                    val profile: Profile =
                        response.gson.fromJson(
                            response.asMap()["accountInfo"].toString(),
                            object : TypeToken<Profile?>() {}.type
                        )
                    listener.onPendingRegistration(resolver, profile)
                }

                override fun onPendingVerification(response: GigyaApiResponse, regToken: String?) {
                    Timber.w("... doSocialLogin onPendingVerification!")
                    listener.onPendingVerification()
                }

                override fun onConflictingAccounts(
                    response: GigyaApiResponse,
                    resolver: ILinkAccountsResolver
                ) {
                    Timber.w("... doSocialLogin onConflictingAccounts!")
                    // Passes the login ID of the existing account along with the resolver; both
                    // are meant to be given to linkSocialAccount together with that account's
                    // password.
                    listener.onConflictingAccounts(
                        resolver.conflictingAccounts.loginID,
                        resolver
                    )
                }

                override fun onPendingTwoFactorRegistration(
                    response: GigyaApiResponse,
                    inactiveProviders: List<TFAProviderModel>,
                    resolverFactory: TFAResolverFactory
                ) {
                    Timber.w("... doSocialLogin onPendingTwoFactorRegistration!")
                    // Both two-factor cases reach the listener as onError with a null error, so a
                    // null error here carries no code.
                    listener.onError(null)
                }

                override fun onPendingTwoFactorVerification(
                    response: GigyaApiResponse,
                    activeProviders: List<TFAProviderModel>,
                    resolverFactory: TFAResolverFactory
                ) {
                    Timber.w("... doSocialLogin onPendingTwoFactorVerification!")
                    listener.onError(null)
                }
            }
        )
    }

    /**
     * Completes a pending social registration through the resolver. The payload matches doSignup
     * except that the profile carries the email instead of first and last names. There is no
     * listener, so the outcome is reported only through the resolver's own flow.
     */
    fun finalizeSocialLogin(
        gigyaUser: GigyaUser,
        pendingRegistrationResolver: IPendingRegistrationResolver
    ) {
        Timber.d("finalizeSocialLogin")
        val gson = Gson()
        val map = mutableMapOf(
            KEY_OBJECT_PROFILE to gson.toJson(
                mapOf(
                    KEY_EMAIL to gigyaUser.email,
                    KEY_COUNTRY to gigyaUser.countryCode,
                    KEY_NICKNAME to "",
                    KEY_ZIP_CODE to gigyaUser.zipCode,
                    KEY_ARRAY_PHONES to mapOf(
                        "type" to "mobile",
                        "number" to gigyaUser.phoneNumber
                    ),
                    KEY_LOCALE to Locale.getDefault().country
                )
            ),
            KEY_OBJECT_DATA to gson.toJson(
                mapOf(
                    KEY_BRAND to brand,
                    KEY_PRIVACY_A to gigyaUser.privacyPolicyChecked,
                    KEY_PRIVACY_B to gigyaUser.marketingConsentsChecked
                )
            ),
            KEY_FINALIZE_REGISTRATION to "true",
            KEY_LANGUAGE to Locale.getDefault().language.uppercase()
        )

        // Uses the resolver passed as a parameter, not the stored field.
        pendingRegistrationResolver.setAccount(map)
    }

    /**
     * A null or empty login ID fails at once with onError(null) and makes no SDK call. Otherwise
     * linkToSite is called and this listener is not called again on that path.
     */
    fun linkSocialAccount(
        existingLoginID: String?,
        password: String,
        resolver: ILinkAccountsResolver,
        listener: OnLinkSocialAccountResult
    ) {
        Timber.d("linkSocialAccount")
        if (existingLoginID.isNullOrEmpty()) {
            Timber.d("... linkSocialAccount: ExistingLoginId not found")
            listener.onError(null)
            return
        }
        resolver.linkToSite(existingLoginID, password)
    }

    /**
     * Both outcomes reach the listener without details, and the GigyaError is dropped.
     */
    fun recoverPassword(email: String, listener: OnResetPasswordResult) {
        mGigya.forgotPassword(email, object : GigyaCallback<GigyaApiResponse>() {
            override fun onSuccess(response: GigyaApiResponse?) {
                listener.onSuccess()
            }

            override fun onError(error: GigyaError?) {
                listener.onError()
            }
        })
    }

    /**
     * Builds a day-month-year string and parses it in the default time zone. For example, 5, 3 and
     * 1990 give "5-3-1990", which becomes the millis for local midnight of 5 March 1990. If any
     * part is null the result is null.
     */
    fun getBirthDate(day: Int?, month: Int?, year: Int?): Long? {
        return if (day != null && month != null && year != null) {
            SimpleDateFormat("dd-MM-yyyy").parse("$day-$month-$year").time
        } else null
    }

    /**
     * Inverse of the overload above. The millis are read into a Calendar in the default time zone,
     * and one is added to the zero-based MONTH, so local midnight of 5 March 1990 gives Triple(5,
     * 3, 1990).
     */
    fun getBirthDate(birthDataMillis: Long?): Triple<Int, Int, Int>? {
        return if (birthDataMillis != null) {
            Calendar.getInstance().apply {
                timeInMillis = birthDataMillis
            }.let { calendar ->
                Triple(
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.YEAR)
                )
            }
        } else null
    }

    /**
     * Typed view of the account's data object. The property names match the private data keys, and
     * brand has no default, so it must be supplied on construction.
     */
    data class AccountExtraData(
        var privacyA: Boolean = false,
        var privacyB: Boolean = false,
        var brand: String?
    )

    /**
     * Mutable holder for sign-up and profile form values; birthDay holds epoch millis in the form
     * read by getBirthDate(Long).
     */
    class GigyaUser : Parcelable {
        var email: String = ""
        var password: String = ""
        var birthDay: Long? = null
        var firstname: String = ""
        var lastname: String = ""
        var nickName: String? = null
        var countryCode: String = ""
        var zipCode: String = ""
        var phoneNumber: String = ""
        var drivingLicense: String? = null
        var marketingConsentsChecked: Boolean = false
        var privacyPolicyChecked: Boolean = false

        // Written by hand: the Parcelize compiler plugin is not available to this build.
        override fun describeContents() = 0

        /**
         * Write order is a contract with createFromParcel: nine strings in this exact order, then
         * birthDay via writeValue so that null survives, then the two consent flags as a boolean
         * array.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeStringList(listOf(email, password, firstname, lastname, nickName, countryCode, zipCode, phoneNumber, drivingLicense))
            dest.writeValue(birthDay)
            dest.writeBooleanArray(booleanArrayOf(marketingConsentsChecked, privacyPolicyChecked))
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<GigyaUser> {
                override fun createFromParcel(source: Parcel) = GigyaUser().apply {
                    // The indexes follow the order of the list in writeToParcel. Only nickName and
                    // drivingLicense may be null; the other strings are asserted non-null.
                    val texts = source.createStringArrayList()!!
                    email = texts[0]!!; password = texts[1]!!; firstname = texts[2]!!; lastname = texts[3]!!
                    nickName = texts[4]; countryCode = texts[5]!!; zipCode = texts[6]!!; phoneNumber = texts[7]!!
                    drivingLicense = texts[8]
                    // readValue returns null or a boxed Long, matching the writeValue call in
                    // writeToParcel.
                    birthDay = source.readValue(Long::class.java.classLoader) as Long?
                    val flags = source.createBooleanArray()!!
                    marketingConsentsChecked = flags[0]
                    privacyPolicyChecked = flags[1]
                }

                override fun newArray(size: Int) = arrayOfNulls<GigyaUser>(size)
            }
        }
    }

    /**
     * linkSocialAccount calls onError only when the existing login ID is missing; its argument is
     * null in that case.
     */
    interface OnLinkSocialAccountResult {

        fun onError(response: GigyaError?)
    }

    /**
     * onError takes no argument because doSignup has already turned the codes it recognizes into
     * the other callbacks.
     */
    interface OnSignUpResult {

        fun onEmailAlreadyExists()

        fun onError()

        fun onPendingRegistration()

        fun onPendingVerification()

        fun onSuccess(response: VeltatoGigyaAccount?)
    }

    interface OnResetPasswordResult {
        fun onError()

        fun onSuccess()
    }

    interface OnLoginResult {

        fun onError(response: GigyaError?)

        fun onPendingRegistration()

        fun onPendingVerification()

        fun onSuccess(response: VeltatoGigyaAccount?)
    }

    /**
     * onPendingRegistration supplies the resolver for finalizeSocialLogin and the profile parsed
     * from the response; onError may receive null for the two-factor cases.
     */
    interface OnSocialLoginResult {

        fun onCancel()

        fun onError(response: GigyaError?)

        fun onConflictingAccounts(existingLoginID: String?, resolver: ILinkAccountsResolver)

        fun onPendingRegistration(resolver: IPendingRegistrationResolver, profile: Profile)

        fun onPendingVerification()

        fun onSuccess(response: VeltatoGigyaAccount?)
    }

    /**
     * Used by updateProfileInfo; a failure of either the fetch or the save reaches onError.
     */
    interface OnUserAccountUpdateResult {

        fun onError()

        fun onSuccess()
    }

    /**
     * onNoValidSessionFound comes only from checkUserSession, while getUserAccountDetails uses
     * just onSuccess and onError.
     */
    interface OnUserAccountInfoResult {
        fun onError(response: GigyaError?)

        fun onNoValidSessionFound()

        fun onSuccess(response: VeltatoGigyaAccount?)
    }
}
