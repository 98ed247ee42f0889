/*
 * Robolectric tests that launch the app's activities one after another and follow the intents each
 * one starts. Results are read back through DataManager.appStatus, PersistentPreferences, the
 * texts of showing dialogs and the fake back ends supplied by the backEnds rule. Every step
 * follows the same order: act on a view, call idle so that the main looper and background threads
 * settle, then read state. Sign-in goes through AuthenticationActivity's own fields, and the
 * activity finishing means success. The menu helpers reach the menu by selecting bottom-navigation
 * item 4 and find rows by their label text.
 */
package com.veltato.bike.ui.home

import com.veltato.bike.StartScreens
import com.veltato.bike.ui.settings.SettingsPartFixtures.backEnds
import com.veltato.bike.ui.settings.SettingsPartFixtures.storedAccount
import com.veltato.bike.ui.settings.SettingsPartFixtures.texts
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.gigya.android.sdk.Gigya
import com.gigya.android.sdk.GigyaCallback
import com.gigya.android.sdk.network.GigyaError
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dralelix.sdk.core.DQData
import com.dralelix.sdk.core.DQProperty
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.authentication.GigyaManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.User
import com.veltato.bike.database.entities.Vehicle
import com.veltato.bike.ui.authentication.activity.AuthenticationActivity
import com.veltato.bike.ui.authentication.activity.RecoverPasswordActivity
import com.veltato.bike.ui.authentication.fragment.SignUpFragment
import com.veltato.bike.ui.commons.WebViewActivity
import com.veltato.bike.ui.contacts.ContactsActivity
import com.veltato.bike.ui.home.header.HomeHeaderAuthenticatedFragment
import com.veltato.bike.ui.informative.InformativeActivity
import com.veltato.bike.ui.splash.CountrySelectActivity
import com.veltato.bike.ui.vehicle.livetracking.LiveTrackingActivity
import com.veltato.bike.ui.tutorial.TutorialActivity
import com.veltato.stubs.server.BackEnds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The first screens and the account screens, driven as the program joins them: splash, tutorial,
 * country, home as a guest, sign-in and sign-up against the Gigya stand-in, the overflow menu,
 * contacts, legal pages, logout, profile and account deletion, the main button's quick actions.
 */
@RunWith(RobolectricTestRunner::class)
class HomeAccountFlowTest {

    /**
     * A getter, so each use fetches the application context afresh rather than keeping one from
     * construction.
     */
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * The rule supplies the back ends the screens talk to. Their recorded state, such as
     * BackEnds.marketing.contacts, is read in the assertions.
     */
    @get:Rule val backEnds = backEnds()

    // region helpers
    /** Runs the main looper, clock included, while background work (back ends, IO) answers. */
    private fun idle(seconds: Int = 0) {
        // Runs seconds*4+1 slices of 250 ms of looper time. For example, idle(1) is 5 slices, or
        // 1.25 s of looper time. The 20 ms real sleep after each slice lets other threads post
        // their answers before the next slice.
        repeat(seconds * 4 + 1) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(20)
        }
    }

    private fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        // Without an intent, the activity is started with an explicit intent for its own class.
        // setup drives it to resumed, and idle(1) then lets its first requests answer.
        val activity = Robolectric.buildActivity(type, intent ?: Intent(context, type)).setup().get()
        idle(1)
        return activity
    }

    /**
     * Robolectric removes the intent it returns from the queue, so repeated calls walk through the
     * started activities in order.
     */
    private fun nextStarted(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    /** The texts of the dialogs on screen (the stand-in answers at once, so a wait dialog may still be opening). */
    private fun dialogText(): List<String> =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { texts(it.window!!.decorView) }

    /**
     * isAvailableLoginId reports whether the e-mail is free, so the account exists when it is not.
     * available starts true and is read straight after the call, so an error or a callback that
     * has not yet run gives false.
     */
    private fun accountExists(email: String): Boolean {
        var available = true
        Gigya.getInstance(GigyaManager.VeltatoGigyaAccount::class.java).isAvailableLoginId(email, object : GigyaCallback<Boolean>() {
            override fun onSuccess(obj: Boolean) { available = obj }
            override fun onError(error: GigyaError?) {}
        })
        return !available
    }

    /**
     * Returns the activity so that callers can tell success (isFinishing) from failure (it stays
     * open with a dialog).
     */
    private fun signInThroughScreen(email: String, password: String): AuthenticationActivity {
        val auth = launch(AuthenticationActivity::class.java)
        auth.findViewById<TextView>(R.id.sign_in_username_field).text = email
        auth.findViewById<TextView>(R.id.sign_in_password_field).text = password
        auth.findViewById<View>(R.id.sign_in_login_button).performClick()
        idle(1)
        return auth
    }

    private fun homeAsGuest(): HomeActivity {
        // Stores the country code "it" and launches home without signing in. The status is guest
        // only if no user is already stored: the bike test saves a rider first and gets
        // VEHICLE_ASSOCIATED.
        PersistentPreferences.countryCode = "it"
        return launch(HomeActivity::class.java)
    }

    private fun openMenuItem(home: HomeActivity, labelRes: Int) {
        // Item id 4 opens the menu tab. The row is the first child whose texts contain the label,
        // and first throws if no row matches.
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = 4
        idle(1)
        val label = home.getString(labelRes)
        val row = home.findViewById<ViewGroup>(R.id.menuMainContainer).let { menu ->
            (0 until menu.childCount).map { menu.getChildAt(it) }.first { label in texts(it) }
        }
        row.performClick()
        idle(1)
    }

    private fun menuLabels(home: HomeActivity): List<String> {
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = 4
        idle(1)
        return texts(home.findViewById(R.id.menuMainContainer))
    }
    // endregion

    @Test
    fun tutorialPagesLeadToTheCountryChoiceWhichWaitsForTheTerms() {
        val tutorial = launch(TutorialActivity::class.java)
        // The pager must have one page per DataManager tutorial item. Pressing next once per page
        // moves past the last page and starts the country screen.
        val pages = tutorial.findViewById<ViewPager>(R.id.tutorialViewPager).adapter!!.count
        assertEquals(DataManager.getTutorialItemList().size, pages)
        repeat(pages) { tutorial.findViewById<View>(R.id.tutorialNextButton).performClick(); idle() }
        val toCountry = nextStarted(tutorial)
        assertEquals(CountrySelectActivity::class.java.name, toCountry.component!!.className)

        val country = launch(CountrySelectActivity::class.java, toCountry)
        country.findViewById<View>(R.id.selectCountryButton).performClick()
        idle(1)
        val list = country.findViewById<RecyclerView>(R.id.selectCountryRecyclerView)
        val index = DataManager.splashCountryList.indexOfFirst { it.code == "it" }
        // Lays the list out 100_000 pixels tall so that the row for "it" is bound even if it sits
        // far down the list. Otherwise findViewHolderForAdapterPosition could return null.
        list.measure(0, 0); list.layout(0, 0, 1080, 100_000)
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        idle()
        val ok = country.findViewById<View>(R.id.selectCountryOkButton)
        // OK stays disabled until the terms switch is checked. Only then does the press store "it"
        // and start home.
        assertFalse("OK waits for the terms", ok.isEnabled)
        country.findViewById<android.widget.CompoundButton>(R.id.form_switch_switch).isChecked = true
        ok.performClick()
        idle()
        assertEquals("it", PersistentPreferences.countryCode)
        assertEquals(HomeActivity::class.java.name, nextStarted(country).component!!.className)
    }

    @Test
    fun guestHomeLeadsToSignInAndSigningInTurnsHomeToSignedIn() {
        storedAccount()
        val home = homeAsGuest()
        assertEquals(DataManager.AppStatus.GUEST, DataManager.appStatus)
        // A guest has no main button.
        assertFalse(home.findViewById<FloatingActionButton>(R.id.fab).isShown)

        // The welcome card is the guest's way in.
        val welcome = home.getString(R.string.home_widget_welcome_title, home.getString(R.string.brand))
        val cards = home.findViewById<ViewGroup>(R.id.mainContainer)
        (0 until cards.childCount).map { cards.getChildAt(it) }.first { welcome in texts(it) }.performClick()
        val toSignIn = nextStarted(home)
        assertEquals(AuthenticationActivity::class.java.name, toSignIn.component!!.className)

        // The push token is stored before sign-in because the marketing contact is filed under it.
        PersistentPreferences.firebaseDeviceToken = "push-token-1"
        val auth = signInThroughScreen("ada@veltato.example", "Secret1")
        assertTrue(auth.isFinishing)
        // Signing in also files the rider as a marketing contact under the push token.
        idle(1)
        assertEquals("ada@veltato.example", BackEnds.marketing.contacts["push-token-1"]?.get("EmailAddress")?.asString)
        idle(1)
        assertEquals(DataManager.AppStatus.AUTHENTICATED, DataManager.appStatus)
        // The header fragment sits one level down, inside a fragment's child manager, so each top
        // fragment's children are searched.
        assertTrue(home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .any { it is HomeHeaderAuthenticatedFragment })
        assertTrue(home.findViewById<FloatingActionButton>(R.id.fab).isShown)
        // The cards follow the status: the welcome card gives way to the pairing card.
        val signedInCards = texts(home.findViewById(R.id.mainContainer))
        assertFalse(welcome in signedInCards)
        // A signed-in rider with no bike sees the pairing card, whose title is formatted with the
        // brand name.
        assertTrue(home.getString(R.string.home_widget_pairing_title, home.getString(R.string.brand)) in signedInCards)
    }

    @Test
    fun wrongPasswordShowsTheSignInError() {
        storedAccount()
        // A wrong password leaves the activity open, shows the invalid-credentials text in a
        // dialog and keeps the status as guest.
        val auth = signInThroughScreen("ada@veltato.example", "Wrong1")
        assertFalse(auth.isFinishing)
        assertTrue(auth.getString(R.string.error_sign_in_invalid_credentials) in dialogText())
        assertEquals(DataManager.AppStatus.GUEST, DataManager.appStatus)
    }

    @Test
    fun signInWithAMalformedEmailShowsTheFieldErrorAndSendsNothing() {
        storedAccount()
        // "ada@veltato" fails the form's e-mail check. The error lands on the username layout, and
        // the absence of the credentials dialog shows that no sign-in was sent.
        val auth = signInThroughScreen("ada@veltato", "Secret1")
        assertEquals(auth.getString(R.string.error_form_invalid_mail_address),
            auth.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.sign_in_username_layout_field).error)
        assertFalse(auth.getString(R.string.error_sign_in_invalid_credentials) in dialogText())
    }

    @Test
    fun forgottenPasswordIsResetOnlyForAKnownAccount() {
        storedAccount()
        val auth = launch(AuthenticationActivity::class.java)
        auth.findViewById<View>(R.id.sign_in_forgot_password_label).performClick()
        val toRecover = nextStarted(auth)
        assertEquals(RecoverPasswordActivity::class.java.name, toRecover.component!!.className)
        val recover = launch(RecoverPasswordActivity::class.java, toRecover)
        val field = recover.findViewById<TextView>(R.id.recover_password_email_field)
        // The same screen is used twice: an unknown address gets the error message, and the known
        // account's address then gets the success message.
        field.text = "nobody@veltato.example"
        recover.findViewById<View>(R.id.recover_password_confirm_button).performClick()
        idle()
        assertTrue(recover.getString(R.string.recover_password_error_message) in dialogText())
        field.text = "ada@veltato.example"
        recover.findViewById<View>(R.id.recover_password_confirm_button).performClick()
        idle()
        assertTrue(recover.getString(R.string.recover_password_success_message) in dialogText())
    }

    @Test
    fun signUpCreatesTheAccountOnlyWithAValidForm() {
        val auth = launch(AuthenticationActivity::class.java, Intent(context, AuthenticationActivity::class.java)
            .setAction(AuthenticationActivity.ACTION_SIGN_UP))
        // SignUpFragment is nested in a parent fragment. single() also asserts that exactly one
        // such fragment exists.
        val signUp = auth.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<SignUpFragment>().single()
        with(signUp.viewBinding) {
            signUpNameField.setText("Bea"); signUpSurnameField.setText("Rider")
            signUpEmailField.setText("bea@veltato.example"); signUpEmailConfirmField.setText("bea@veltato.example")
            signUpZipcodeField.setText("20100"); signUpCountryField.setText("Italia")
            // "lowercase1" has no capital letter, so the first attempt must fail.
            signUpPasswordField.setText("lowercase1")
            signUpTermsConditionsSwitch.formSwitchSwitch.isChecked = true
            signUpPrivacyPolicySwitch.formSwitchSwitch.isChecked = true
            signUpNextButton.performClick()
            idle()
            // The password rule wants a capital letter: nothing is sent.
            assertEquals(auth.getString(R.string.error_form_invalid_password), signUpPasswordFieldLayout.error)
            // No account exists after the rejected attempt, which shows the form stopped before
            // anything reached the sign-in service.
            assertFalse(accountExists("bea@veltato.example"))

            // "Capital1" meets the rule, so the second press creates the account and shows the
            // success dialog.
            signUpPasswordField.setText("Capital1")
            signUpNextButton.performClick()
            idle(1)
        }
        assertTrue(auth.getString(R.string.sign_up_success_message) in dialogText())
        assertTrue(accountExists("bea@veltato.example"))
    }

    @Test
    fun menuShowsItemsByStatusAndContactsOpensTheCountryContacts() {
        val home = homeAsGuest()
        // The guest menu lists contacts but not logout.
        val guestMenu = menuLabels(home)
        assertTrue(home.getString(R.string.home_menu_item_contacts) in guestMenu)
        assertFalse(home.getString(R.string.home_menu_item_logout) in guestMenu)

        openMenuItem(home, R.string.home_menu_item_contacts)
        val toContacts = nextStarted(home)
        assertEquals(ContactsActivity::class.java.name, toContacts.component!!.className)
        val contacts = launch(ContactsActivity::class.java, toContacts)
        // Joins every text on the contacts screen and checks that both phone numbers for the
        // current country appear. The joined text is the failure message.
        val shown = texts(contacts.findViewById(R.id.main_container)).joinToString("\n")
        val expected = DataManager.getContacts()
        assertTrue(shown, shown.contains(expected.customerServicePhoneNumber!!))
        assertTrue(shown, shown.contains(expected.roadAssistancePhoneNumber!!))
    }

    @Test
    fun signedInMenuLogsOutBackToGuest() {
        storedAccount()
        val home = homeAsGuest()
        signInThroughScreen("ada@veltato.example", "Secret1")
        idle(1)
        assertTrue(home.getString(R.string.home_menu_item_logout) in menuLabels(home))

        openMenuItem(home, R.string.home_menu_item_logout)
        // idle(2) runs 9 slices. After that the status must be guest and the Gigya session null.
        idle(2)
        assertEquals(DataManager.AppStatus.GUEST, DataManager.appStatus)
        assertEquals(null, Gigya.getInstance(GigyaManager.VeltatoGigyaAccount::class.java).session)
    }

    @Test
    fun dashboardStatusUpdateRebuildsHomeWithASingleRemindersWidget() {
        storedAccount()
        val home = homeAsGuest()
        signInThroughScreen("ada@veltato.example", "Secret1")
        idle(1)
        val homeFragment = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // Two identical updates must still leave exactly one reminders fragment, so rebuilding
        // home does not stack widgets.
        DataManager.onDashboardStatusUpdate(1)
        DataManager.onDashboardStatusUpdate(1)
        idle()
        assertEquals(1, homeFragment.childFragmentManager.fragments.filterIsInstance<HomeReminderFragment>().size)
    }

    @Test
    fun legalPagesOpenTheCountryLinksInTheWebViewer() {
        PersistentPreferences.countryCode = "it"
        val informative = launch(InformativeActivity::class.java)
        // The list is the preference library's own recycler view. The row is found by the privacy
        // title, and the started intent must carry the country's privacyUrl as EXTRA_URL.
        val list = informative.findViewById<RecyclerView>(androidx.preference.R.id.recycler_view)
        val title = informative.getString(R.string.informative_privacy)
        (0 until list.childCount).map { list.getChildAt(it) }.first { title in texts(it) }.performClick()
        val toWeb = nextStarted(informative)
        assertEquals(WebViewActivity::class.java.name, toWeb.component!!.className)
        assertEquals(DataManager.getCountry()!!.privacyUrl, toWeb.getStringExtra("EXTRA_URL"))
        launch(WebViewActivity::class.java, toWeb)
    }

    @Test
    fun profileEditsReachTheAccountAndOnlyTheRidersNameDeletesIt() {
        storedAccount()
        val home = homeAsGuest()
        signInThroughScreen("ada@veltato.example", "Secret1")
        openMenuItem(home, R.string.home_menu_item_user_profile)
        // The profile fragment replaces the content of the home_content container.
        val profile = home.supportFragmentManager.findFragmentById(R.id.home_content) as com.veltato.bike.ui.user.UserProfileFragment
        with(profile.viewBinding) {
            // The stored account's first name is "Ada". Saving "Adele" must change both the local
            // user and, as read back through checkUserSession, the account on the sign-in service.
            assertEquals("Ada", fieldName.textFieldValue.text.toString())
            fieldName.textFieldValue.setText("Adele")
            userProfileSaveButton.performClick()
        }
        idle(1)
        assertEquals("Adele", DataManager.currentUser!!.name)
        var storedName: String? = null
        GigyaManager.checkUserSession(object : GigyaManager.OnUserAccountInfoResult {
            override fun onSuccess(response: GigyaManager.VeltatoGigyaAccount?) { storedName = response?.profile?.firstName }
            override fun onError(response: GigyaError?) {}
            override fun onNoValidSessionFound() {}
        })
        // The callback result is read right after the call, so this passes only if the callback
        // has already run.
        assertEquals("Adele", storedName)

        // The trash button puts the delete screen into the same container.
        profile.viewBinding.imvProfileTrash.performClick()
        idle(1)
        val delete = home.supportFragmentManager.findFragmentById(R.id.home_content)!!
        val name = delete.requireView().findViewById<TextView>(R.id.edt_profile_name)
        // A name other than the rider's shows the name-not-match dialog and deletes nothing.
        name.text = "Someone else"
        delete.requireView().findViewById<View>(R.id.btnDeleteAccount).performClick()
        assertTrue(home.getString(R.string.delete_account_name_not_match) in dialogText())

        // The rider's own name (in any case) deletes the account on the back end and signs out.
        name.text = "adele"
        delete.requireView().findViewById<View>(R.id.btnDeleteAccount).performClick()
        // The matching name opens a confirmation dialog, and its positive button starts the
        // deletion.
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.dialogPositiveButton).performClick()
        val deleted = home.getString(R.string.delete_account_success_alert_message)
        // Up to 50 idle() calls, each 250 ms of looper time, stopping early once the success
        // message is showing.
        repeat(50) { if (deleted !in dialogText()) idle() } // the sign-out runs on the IO threads
        assertTrue(deleted in dialogText())
        assertEquals(DataManager.AppStatus.GUEST, DataManager.appStatus)
        // The sign-in service dropped the account too: the same e-mail no longer signs in.
        assertFalse(signInThroughScreen("ada@veltato.example", "Secret1").isFinishing)
    }

    @Test
    fun repeatedBikeRefusalsLeadToTheConnectionHelp() {
        val home = homeAsGuest()
        // Posting this event on the default EventBus should make home show the connection-failed
        // dialog. Its positive button starts ConnectionIssueActivity.
        org.greenrobot.eventbus.EventBus.getDefault().post(com.veltato.bike.connection.event.ConnectionEvent.Pmp3.OnExcessiveAuthenticationFailures())
        idle()
        assertTrue(home.getString(R.string.home_warning_dialog_connection_failed_title) in dialogText())
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.dialogPositiveButton).performClick()
        assertEquals(com.veltato.bike.ui.home.connectionissue.ConnectionIssueActivity::class.java.name, nextStarted(home).component!!.className)
    }

    @Test
    fun theMainButtonConnectsThePairedBikeThenOffersTheQuickActions() {
        // A signed-in rider whose PMP2 bike is paired and bonded to this phone.
        val serial = "00:11:22:33:44:77"
        // The rider and the paired vehicle are written directly, and the user id is stored, so
        // that updateAppStatus sees a signed-in rider with a bike.
        AppDatabase.INSTANCE.users().insertOrUpdate(User("rider-1").apply { name = "Ada"; countryCode = "it" })
        PersistentPreferences.userUid = "rider-1"
        DataManager.insertOrUpdateVehicle(Vehicle(serial, "rider-1").apply {
            name = "Blue"; modelId = "gts_300_supertech"; model = modelId; isBTPaired = true
        }, null)
        DataManager.updateAppStatus()
        StartScreens.bondedPmp2(serial)
        // Grants BLUETOOTH_CONNECT so the connection can proceed under Robolectric's permission
        // checks.
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val home = homeAsGuest()
        assertEquals(DataManager.AppStatus.VEHICLE_ASSOCIATED, DataManager.appStatus)

        // The first press happens while the bike is only associated. The status becomes connected
        // only after the data packet below.
        home.findViewById<View>(R.id.fab).performClick()
        StartScreens.runVehicleService()
        idle(1)
        StartScreens.linkedPmp2().deliverData(mapOf(DQProperty("buttons") to listOf(DQData(0.0)))) // the first packet confirms the link
        idle(1)
        assertEquals(DataManager.AppStatus.VEHICLE_CONNECTED, DataManager.appStatus)

        // A press while connected opens the quick-action dialog. Its second button must start
        // LiveTrackingActivity, found by draining the started intents until one matches.
        home.findViewById<View>(R.id.fab).performClick()
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.secondButton).performClick()
        assertTrue(generateSequence { nextStarted(home) }.any { it.component?.className == LiveTrackingActivity::class.java.name })
    }

    @Test
    fun theServiceIntroSheetShowsOnlyOnTheFirstHome() {
        // The first home shows the intro sheet. Its OK button closes it and clears
        // vehicleServiceFirstInstall.
        homeAsGuest()
        val sheet = ShadowDialog.getLatestDialog()!!
        sheet.findViewById<View>(R.id.serviceBottomSheetIntroOkButton).performClick()
        assertFalse(sheet.isShowing)
        assertFalse(PersistentPreferences.vehicleServiceFirstInstall)
        launch(HomeActivity::class.java)
        // After a second launch the latest dialog is still the same sheet, so no new sheet was
        // shown.
        assertTrue(ShadowDialog.getLatestDialog() === sheet)
    }
}
