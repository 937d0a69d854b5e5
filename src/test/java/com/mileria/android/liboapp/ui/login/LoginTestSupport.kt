package com.mileria.android.liboapp.ui.login

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.mileria.android.liboapp.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Helpers for driving the login screens as a user does. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Drains main-looper work so a task completed there is done; getResult throws if the task failed
 * or is still pending.
 */
fun <T> Task<T>.await(): T? {
    idle()
    return result
}

fun launchLogin(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get().also { idle() }

fun LoginActivity.nav(): NavController =
    (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_login) as NavHostFragment).navController

fun Activity.click(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

fun Activity.type(id: Int, text: String) = findViewById<TextInputLayout>(id).editText!!.setText(text)

fun Activity.til(id: Int): TextInputLayout = findViewById(id)

/** Presses the positive button of the dialog on screen. */
fun confirmDialog() {
    idle()
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    idle()
}

/**
 * Depth-first over the view tree; EditTexts are TextViews, so typed text is included.
 */
fun Activity.texts(view: View = window.decorView): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Each test starts signed out, on a first run. */
fun resetLogin(context: Context) {
    FirebaseAuth.getInstance().signOut()
    // commit() writes synchronously, so the next launched activity sees the cleared flags.
    context.getSharedPreferences("utilsSharedPreference", Context.MODE_PRIVATE).edit().clear().commit()
}

/** Idles the main looper until [done] holds, for work that goes through background threads. */
fun waitFor(done: () -> Boolean) {
    // The 5000 ms cap returns silently; the caller's following assertion reports the failure.
    val end = System.currentTimeMillis() + 5000
    while (true) {
        idle()
        if (done() || System.currentTimeMillis() > end) return
        // The sleep lets background threads move forward between idles.
        Thread.sleep(20)
    }
}
