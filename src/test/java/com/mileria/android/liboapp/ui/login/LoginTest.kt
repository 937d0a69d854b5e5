package com.mileria.android.liboapp.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import app.inject.login.FcmTokenSaver
import app.inject.login.ProfilePicUploadListener
import app.inject.login.SignUpSuccessHandler
import app.inject.login.UserDetailsSavedListener
import app.inject.login.UserDetailsSaver
import app.inject.login.UserDocSuccessListener
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.UserProfileChangeRequest
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.SplashActivity
import com.mileria.android.liboapp.ui.home.MainActivity
import com.mileria.android.liboapp.util.createDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val auth get() = FirebaseAuth.getInstance()
    private val users get() = FirebaseFirestore.getInstance().collection("users")
    /**
     * A fresh address per test keeps accounts from clashing, since creating a user with an address
     * that is already registered fails.
     */
    private val email = "user-${UUID.randomUUID()}@mail.example"

    /**
     * Each test starts signed out, with the shared-preference flags cleared.
     */
    @Before
    fun signedOut() = resetLogin(context)

    /**
     * Goes straight to the sign-up form, skipping the intro screens.
     */
    private fun signUpScreen() = launchLogin().also { it.nav().navigate(R.id.loginFragment); idle() }

    private fun signInScreen() = launchLogin().also { it.nav().navigate(R.id.signInFragment); idle() }

    /**
     * The confirmation defaults to the password, so only a mismatch test passes it.
     */
    private fun LoginActivity.signUp(mail: String, password: String, confirm: String = password) {
        type(R.id.email, mail)
        type(R.id.password_field, password)
        type(R.id.confirm_password_field, confirm)
        click(R.id.sign_up_btn)
    }

    private fun LoginActivity.dest() = nav().currentDestination?.id

    /**
     * Robolectric's nextStartedActivity removes the intent it returns, so a second call gives null
     * or a later start.
     */
    private fun startedActivity(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    /**
     * A new SplashActivity reads only stored state, so reaching MainActivity shows the sign-in
     * state outlived the login activity.
     */
    private fun signedInFlagsLeadToMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        assertEquals(MainActivity::class.java.name, startedActivity(splash))
    }

    private fun storedUsername() = runBlocking {
        context.createDataStore("user_details").data.first()[stringPreferencesKey("key_username")]
    }

    @Test
    fun introScreensLeadToSignUp() {
        val login = launchLogin()
        login.click(R.id.get_started_btn)
        assertEquals(R.id.secondSplashScreenFragment2, login.dest())
        login.click(R.id.second_splash_next_btn)
        assertEquals(R.id.thirdSplashScreenFragment, login.dest())
        login.click(R.id.third_splash_next_btn)
        assertEquals(R.id.loginFragment, login.dest())
    }

    @Test
    fun signUpFormChecksShowTheirErrors() {
        val login = signUpScreen()
        // An empty email shows the fill-all-fields toast rather than a field error.
        login.signUp("", "secret1")
        assertEquals("Please fill all the fields", ShadowToast.getTextOfLatestToast())
        login.signUp("not-an-email", "secret1")
        assertEquals("Please enter a valid email id", login.til(R.id.email).error)
        login.signUp(email, "short")
        assertEquals("Password should be at least 6 characters", login.til(R.id.password_field).error)
        login.signUp(email, "secret1", "secret2")
        assertEquals("Password and Confirm Password does not match", login.til(R.id.confirm_password_field).error)
        // None of the rejected forms may create an account or leave the form.
        assertNull(auth.currentUser)
        assertEquals(R.id.loginFragment, login.dest())
    }

    @Test
    fun signUpCreatesTheAccountAndVerifiesTheEmail() {
        val login = signUpScreen()
        login.signUp(email, "secret1")
        confirmDialog() // the terms
        assertEquals(R.id.verifyEmailFragment, login.dest())
        assertEquals(email, auth.currentUser?.email)
        assertTrue(login.texts().contains(email))
        // The last verification mail for this address; its oobCode stands in for the link the user
        // would open.
        val mail = auth.outbox.last { it.email == email && it.mode == "verifyEmail" }

        // Not verified yet: stays, with its reminder.
        login.click(R.id.email_verification_done)
        assertEquals(R.id.verifyEmailFragment, login.dest())
        assertTrue(login.texts().contains("Please check your inbox and verify you email"))

        // Applying the code marks the email verified, so the same button now moves on.
        auth.applyActionCode(mail.oobCode).await()
        login.click(R.id.email_verification_done)
        assertEquals(R.id.userDetailsFragment, login.dest())
    }

    @Test
    fun signUpFailureShowsItsMessage() {
        // The account exists and is signed out beforehand, so the form's sign-up fails on a
        // duplicate address.
        auth.createUserWithEmailAndPassword(email, "secret1").await()
        auth.signOut()
        val login = signUpScreen()
        login.signUp(email, "secret1")
        confirmDialog()
        assertEquals("This email address is already used by another account.", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.loginFragment, login.dest())
    }

    @Test
    fun cancellingVerificationAsksThenGoesBack() {
        // This user stays signed in, since the verify screen works on the current user.
        auth.createUserWithEmailAndPassword(email, "secret1").await()
        val login = signUpScreen()
        login.nav().navigate(R.id.action_loginFragment_to_verifyEmailFragment)
        idle()
        login.click(R.id.cancel_verification)
        confirmDialog()
        assertEquals(R.id.loginFragment, login.dest())
    }

    @Test
    fun userDetailsChecksTheUsernameAndSavesTheUser() {
        val uid = auth.createUserWithEmailAndPassword(email, "secret1").await()!!.user!!.uid
        // Profile documents are keyed by username; "taken" belongs to another uid.
        users.document("taken").set(mapOf("uid" to "someone", "username" to "taken")).await()
        val login = signUpScreen()
        login.nav().navigate(R.id.action_loginFragment_to_userDetailsFragment)
        idle()
        login.type(R.id.full_name, "Ada Lovelace")

        // One click checks the name and reports through helper text or error; a second click on an
        // accepted name saves.
        login.type(R.id.username, "taken")
        login.click(R.id.user_details_next_btn)
        assertEquals("@taken is already taken", login.til(R.id.username).helperText)
        login.type(R.id.username, "ada lovelace")
        login.click(R.id.user_details_next_btn)
        assertEquals("whitespace is not allowed in username", login.til(R.id.username).error)
        login.type(R.id.username, "ada/x")
        login.click(R.id.user_details_next_btn)
        assertEquals("/ is not allowed in username", login.til(R.id.username).error)
        login.type(R.id.username, "ada")
        login.click(R.id.user_details_next_btn)
        assertEquals("@ada is available", login.til(R.id.username).helperText)

        login.click(R.id.user_details_next_btn) // saves
        // Saving goes through background threads, so wait for both the navigation and the
        // document.
        waitFor { login.dest() == R.id.pinsPreferenceFragment && users.document("ada").get().await()!!.exists() }
        assertEquals(R.id.pinsPreferenceFragment, login.dest())
        assertEquals("ada", storedUsername())
        // single() also checks that the uid got exactly one profile document.
        val doc = users.whereEqualTo("uid", uid).get().await()!!.documents.single()
        assertEquals("ada", doc.id)
        assertEquals("Ada Lovelace", auth.currentUser?.displayName)
    }

    /**
     * The primary navigation fragment is the screen on show; the cast fails if another screen is
     * current.
     */
    private fun LoginActivity.userDetails() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_login) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as UserDetailsFragment

    private fun newUserDetailsScreen(): LoginActivity {
        auth.createUserWithEmailAndPassword(email, "secret1").await()
        return signUpScreen().also { it.nav().navigate(R.id.action_loginFragment_to_userDetailsFragment); idle() }
    }

    @Test
    fun userDetailsKeepTheGivenPhotoAcrossARotation() {
        auth.createUserWithEmailAndPassword(email, "secret1").await()
        // A random name keeps repeated runs from finding an existing document.
        val name = "u" + UUID.randomUUID().toString().take(8)
        val photo = "file:///photos/$name.png"
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        idle()
        controller.get().nav().navigate(R.id.userDetailsFragment, bundleOf("photoUrl" to photo))
        idle()
        // Recreating the activity checks that the photoUrl argument survives a configuration
        // change.
        val login = controller.recreate().get()
        idle()
        login.type(R.id.full_name, "Ada Lovelace")
        login.type(R.id.username, name)
        login.click(R.id.user_details_next_btn) // checks the name
        login.click(R.id.user_details_next_btn) // saves
        waitFor { users.document(name).get().await()!!.exists() }
        assertEquals(photo, auth.currentUser?.photoUrl?.toString())
    }

    @Test
    fun aFailedTokenFetchStillSavesTheUser() {
        val details = newUserDetailsScreen().userDetails()
        val name = "u" + UUID.randomUUID().toString().take(8)
        // The same failed token task feeds both savers below.
        val failed = Tasks.forException<String>(IOException("SERVICE_NOT_AVAILABLE"))
        // Feeds the failure straight in, as if fetching the FCM token had failed.
        UserDetailsSaver(details, details.currentUser.uid, name, email, "Ada", "", "photo").onComplete(failed)
        waitFor { users.document(name).get().await()!!.exists() }
        val saved = users.whereEqualTo("uid", details.currentUser.uid).get().await()!!
        assertEquals(name, saved.documents.single().id)
        // Signing in again with the token failing leaves the user as saved.
        FcmTokenSaver(SignUpSuccessHandler(UserDocSuccessListener(SignUpFragment(), FirebaseFirestore.getInstance(), null), saved))
            .onComplete(failed)
        // The failed token leaves no fcmTkn field on the saved document.
        assertNull(users.document(name).get().await()!!.getString("fcmTkn"))
    }

    @Test
    fun aFailedProfileUpdateIsLeftToItsFailureListener() {
        val login = newUserDetailsScreen()
        val details = login.userDetails()
        // A failed save result goes in first; the screen must not move.
        UserDetailsSavedListener(details, "ada", "").onComplete(Tasks.forException(IOException("offline")))
        details.currentUser.delete().await() // the update of a removed account fails
        ProfilePicUploadListener(details, UserProfileChangeRequest.Builder(), "ada", "")
            .onComplete(Tasks.forResult(Uri.parse("file:///photos/ada.png")))
        idle()
        assertEquals(R.id.userDetailsFragment, login.dest())
    }

    @Test
    fun aCachedUserWhoHasSinceVerifiedStaysOnTheFirstScreen() {
        auth.createUserWithEmailAndPassword(email, "secret1").await()
        auth.currentUser!!.sendEmailVerification().await()
        auth.applyActionCode(auth.outbox.last { it.email == email && it.mode == "verifyEmail" }.oobCode).await()
        GoogleSignIn.getClient(Robolectric.buildActivity(Activity::class.java).get(), GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
        val login = launchLogin()
        val getStarted = { login.findViewById<View>(R.id.get_started_btn).visibility }
        // Waits until the screen either navigates away or shows its button, then checks it stayed.
        waitFor { login.dest() != R.id.firstSplashScreenFragment || getStarted() == View.VISIBLE }
        assertEquals(R.id.firstSplashScreenFragment, login.dest())
        assertEquals(View.VISIBLE, getStarted())
    }

    @Test
    fun pinsPreferenceOffersPinsUpToTheLimitThenOpensMain() {
        val pins = FirebaseFirestore.getInstance().collection("pins")
        val tag = UUID.randomUUID().toString().take(8)
        // Counts 100001 to 100012 must exceed any other pin's for ${tag}12 to come first; the tag
        // keeps names unique across runs.
        for (i in 1..12) pins.document("$tag$i").set(mapOf("text" to "$tag$i", "count" to 100_000L + i)).await()
        val login = signUpScreen()
        login.nav().navigate(R.id.pinsPreferenceFragment)
        idle()
        val group = login.findViewById<ChipGroup>(R.id.pref_pins_chip_group)
        // At least 12, because the collection can hold pins from other runs.
        assertTrue(group.childCount >= 12)
        assertEquals("${tag}12", (group.getChildAt(0) as Chip).text.toString()) // most used first
        // Eleven clicks, but the limit is ten: the eleventh chip stays unchecked.
        for (i in 0 until 11) (group.getChildAt(i) as Chip).performClick()
        idle()
        assertEquals(10, group.checkedChipIds.size)
        assertFalse((group.getChildAt(10) as Chip).isChecked)

        login.click(R.id.pins_done)
        val main = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertEquals(10, main.getStringArrayListExtra("pinsPrefList")?.size)
        signedInFlagsLeadToMain()
    }

    @Test
    fun signInWithEmailStoresThatUsersName() {
        val uid = auth.createUserWithEmailAndPassword(email, "secret1").await()!!.user!!.uid
        val name = "user${uid.take(8)}"
        users.document(name).set(mapOf("uid" to uid, "bio" to "hello")).await()
        auth.signOut()
        // A prior value, so the check below proves sign-in overwrote it.
        runBlocking { context.createDataStore("user_details").edit { it[stringPreferencesKey("key_username")] = "previous" } }
        val login = signInScreen()
        login.type(R.id.email_sign_in, email)
        login.type(R.id.password_field_sign_in, "wrong-password")
        login.click(R.id.sign_in_btn)
        assertEquals("The password is wrong, or this account has no password.", ShadowToast.getTextOfLatestToast())
        assertNull(auth.currentUser)

        login.type(R.id.password_field_sign_in, "secret1")
        login.click(R.id.sign_in_btn)
        assertEquals(email, auth.currentUser?.email)
        var started: String? = null
        // The start follows a background lookup; the value is kept because each read consumes the
        // intent.
        waitFor { started = startedActivity(login); started != null }
        assertEquals(MainActivity::class.java.name, started)
        assertEquals(name, storedUsername())
        val token = FirebaseMessaging.getInstance().token.await()
        // The token is written asynchronously after MainActivity starts.
        waitFor { users.document(name).get().await()?.getString("fcmTkn") == token }
        assertEquals(token, users.document(name).get().await()?.getString("fcmTkn"))
        signedInFlagsLeadToMain()
    }

    @Test
    fun forgotPasswordSendsTheResetMail() {
        auth.createUserWithEmailAndPassword(email, "secret1").await()
        auth.signOut()
        val login = signInScreen()
        // With no email, only a toast appears and no dialog.
        login.click(R.id.forgot_password)
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast())
        login.type(R.id.email_sign_in, email)
        login.click(R.id.forgot_password)
        confirmDialog()
        assertTrue(auth.outbox.any { it.email == email && it.mode == "resetPassword" })
        assertTrue(login.texts().contains("Password reset link sent to $email."))
    }

    @Test
    fun skipSignsInAnonymously() {
        val login = signInScreen()
        login.click(R.id.skip_button)
        assertTrue(auth.currentUser!!.isAnonymous)
        assertEquals(MainActivity::class.java.name, startedActivity(login))
        signedInFlagsLeadToMain()
    }

    private fun LoginActivity.googleSignIn(mail: String) {
        click(R.id.sign_in_google_button)
        confirmDialog()
        // Answers the sign-in activity's request with RESULT_OK and the account's email, as the
        // Google picker would.
        val request = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, mail))
        idle()
    }

    @Test
    fun googleSignUpOfANewUserAsksForDetails() {
        val login = signUpScreen()
        login.googleSignIn(email)
        assertEquals(email, auth.currentUser?.email)
        assertEquals(R.id.userDetailsFragment, login.dest())
    }

    @Test
    fun googleSignInOfAKnownUserOpensMain() {
        // Makes the Google user and its profile document "grace" first, so the later sign-in finds
        // a known user.
        val uid = auth.signInWithCredential(
            com.google.firebase.auth.GoogleAuthProvider.getCredential("google-id-token:$email", null)
        ).await()!!.user!!.uid
        users.document("grace").set(mapOf("uid" to uid, "bio" to "hello")).await()
        auth.signOut()
        val login = signInScreen()
        login.googleSignIn(email)
        var started: String? = null
        waitFor { started = startedActivity(login); started != null }
        assertEquals(MainActivity::class.java.name, started)
        assertEquals("grace", storedUsername())
        signedInFlagsLeadToMain()
    }
}
