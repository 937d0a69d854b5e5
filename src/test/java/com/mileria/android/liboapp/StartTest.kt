package com.mileria.android.liboapp

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.RuntimeEnvironment
import com.google.firebase.auth.FirebaseAuth
import com.mileria.android.liboapp.ui.home.MainActivity
import com.mileria.android.liboapp.ui.login.LoginActivity
import com.mileria.android.liboapp.ui.login.await
import com.mileria.android.liboapp.ui.login.idle
import com.mileria.android.liboapp.ui.login.nav
import com.mileria.android.liboapp.ui.login.resetLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric runs the real activities and navigation graphs on the JVM, so the start-up path is
 * driven end to end without a device.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test, so a sign-in from an earlier test does not decide where the splash
     * screen goes.
     */
    @Before
    fun signedOut() = resetLogin(context)

    @Test
    fun firstRunReachesTheFirstIntroScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Lets queued main-looper work run, so an activity start posted by the splash screen is
        // recorded before it is read.
        idle()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        // Started once: the first-run branch does not go on to the billing check.
        assertNull(shadowOf(splash).nextStartedActivity)
        assertTrue(splash.isFinishing)

        // Building LoginActivity from the recorded intent gives it the same extras the splash
        // screen passed.
        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        idle()
        assertEquals(R.id.firstSplashScreenFragment, login.nav().currentDestination?.id)
        val getStarted = login.findViewById<Button>(R.id.get_started_btn)
        assertEquals(View.VISIBLE, getStarted.visibility)
        assertEquals("Get Started", getStarted.text.toString())
    }

    @Test
    fun signedInStartReachesTheHomeScreen() {
        // Blocks until the anonymous sign-in task completes, so the splash screen sees a current
        // user.
        FirebaseAuth.getInstance().signInAnonymously().await()
        // The flags as every sign-in path leaves them (AppUtils.resetFirstRunFlags).
        context.getSharedPreferences("utilsSharedPreference", Context.MODE_PRIVATE).edit()
            .putBoolean("isFirstRun", false).putBoolean("isSignedOut", false).commit()

        // With a current user and both flags false, the splash screen should skip login and go
        // straight to MainActivity.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        // The home destination belongs to MainActivity's own NavHostFragment, so its controller is
        // read there.
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.homeFragment, host.navController.currentDestination?.id)
    }
}
