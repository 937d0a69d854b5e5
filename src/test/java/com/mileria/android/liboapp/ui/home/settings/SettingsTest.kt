package com.mileria.android.liboapp.ui.home.settings

import android.content.Context
import android.content.Intent
import android.view.View
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.people.currentFragment
import com.mileria.android.liboapp.people.db
import com.mileria.android.liboapp.people.doc
import com.mileria.android.liboapp.people.launchMain
import com.mileria.android.liboapp.people.open
import com.mileria.android.liboapp.people.settle
import com.mileria.android.liboapp.people.signIn
import com.mileria.android.liboapp.people.texts
import com.mileria.android.liboapp.ui.home.unique
import com.mileria.android.liboapp.ui.home.userprofile.EditProfileFragment
import com.mileria.android.liboapp.people.view
import com.mileria.android.liboapp.ui.login.LoginActivity
import com.mileria.android.liboapp.ui.login.await
import com.mileria.android.liboapp.ui.login.confirmDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun deleteAccountRemovesTheUsersDataAndSignsOut() {
        val me = unique("alice")
        signIn(context, me)
        // A notification under the user, so deletion must also remove documents below the user's
        // own.
        db.document("users/$me/notifications/$me").set(mapOf("type" to "follow")).await()
        val main = launchMain()
        val settings = main.open(R.id.action_homeFragment_to_settingsFragment)

        settings.view<View>(R.id.setting_delete_account).performClick()
        confirmDialog()
        settle()
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertFalse(doc("users/$me").exists())
        assertFalse(doc("users/$me/notifications/$me").exists())
        // After deleting, the signed-out flag is set and the login screen is started.
        assertTrue(context.getSharedPreferences("utilsSharedPreference", 0).getBoolean("isSignedOut", false))
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun deleteAccountAfterAnOldSignInAsksToSignInAgain() {
        val me = unique("alice")
        signIn(context, me)
        // Sets signedInAt to 0 through reflection so the sign-in counts as old.
        FirebaseUser::class.java.getDeclaredField("signedInAt").apply { isAccessible = true }
            .setLong(FirebaseAuth.getInstance().currentUser, 0L)
        val main = launchMain()
        val settings = main.open(R.id.action_homeFragment_to_settingsFragment)

        settings.view<View>(R.id.setting_delete_account).performClick()
        confirmDialog()
        settle()
        // Deletion is refused: the user stays signed in and their document is kept.
        assertTrue(main.window.decorView.texts().contains("Please re-login and try again."))
        assertNotNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(doc("users/$me").exists())
    }

    @Test
    fun feedbackOpensAMailToTheAdminAddress() {
        signIn(context, unique("alice"))
        val main = launchMain()
        val settings = main.open(R.id.action_homeFragment_to_settingsFragment)

        settings.view<View>(R.id.setting_send_feedback).performClick()
        settle()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // mailto: carries no address; the recipient is only in EXTRA_EMAIL.
        assertEquals("mailto:", mail.data.toString())
        assertEquals(listOf("admin@localhost"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun editProfileOpensWithTheUserAndIsHiddenForAnonymousUsers() {
        val me = unique("alice")
        // The display name is given so the edit screen can be checked to receive it.
        signIn(context, me, mapOf("displayName" to "Alice A"))
        val main = launchMain()
        val settings = main.open(R.id.action_homeFragment_to_settingsFragment)
        settings.view<View>(R.id.setting_edit_profile).performClick()
        settle()
        val edit = main.currentFragment() as EditProfileFragment
        assertEquals(me, edit.args.details.username)
        assertEquals("Alice A", edit.args.details.displayName)

        // A second tap before the profile has loaded opens it once, not twice.
        main.onBackPressed()
        settle()
        // Two quick taps must open the edit screen once: a single back press returns to settings.
        main.currentFragment().view<View>(R.id.setting_edit_profile).apply { performClick(); performClick() }
        settle()
        assertTrue(main.currentFragment() is EditProfileFragment)
        main.onBackPressed()
        settle()
        assertTrue(main.currentFragment() is SettingsFragment)

        // For an anonymous user, edit profile and delete account are both hidden.
        FirebaseAuth.getInstance().signOut()
        FirebaseAuth.getInstance().signInAnonymously().await()
        val anonymous = launchMain().open(R.id.action_homeFragment_to_settingsFragment)
        assertEquals(View.GONE, anonymous.view<View>(R.id.setting_edit_profile).visibility)
        assertEquals(View.GONE, anonymous.view<View>(R.id.setting_delete_account).visibility)
    }
}
