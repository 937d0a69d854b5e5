package com.mileria.android.liboapp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The start command (see README): runs the app as Android does, inside Robolectric: the manifest's application, its
 * launcher activity, then each activity that one starts; prints the screen reached and writes it to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // If the package manager finds no launcher for the package, the chain starts from
        // SplashActivity directly.
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(context, SplashActivity::class.java.name)
        var activity: Activity? = null
        // Each activity's started intent becomes the next one to build. The loop ends when an
        // activity starts nothing.
        while (intent != null) {
            val started: Activity = Robolectric.buildActivity(
                Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
            // This runs the tasks already posted to the main looper, so work posted during setup
            // can start the next activity before it is read.
            ShadowLooper.idleMainLooper()
            // A finishing activity, such as one that forwards and closes, is never reported as the
            // screen reached.
            if (!started.isFinishing) activity = started
            intent = shadowOf(started).nextStartedActivity
        }
        val screen = activity ?: error("no activity stayed on screen")
        ShadowLooper.idleMainLooper()
        println("Activity: ${screen.javaClass.name}")
        if (screen is FragmentActivity) printFragments(screen.supportFragmentManager.fragments, "  ")
        val root = screen.window.decorView
        println("Texts on screen:")
        texts(root).forEach { println("  $it") }
        // createBitmap throws on a zero width or height, which a view that was never laid out can
        // have.
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        // The NATIVE graphics mode makes this draw real pixels into the bitmap.
        root.draw(Canvas(bitmap))
        val png = File("target/start.png")
        png.parentFile?.mkdirs()
        // PNG is lossless, so the quality value has no effect.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to ${png.absolutePath}")
    }

    private fun printFragments(fragments: List<Fragment>, indent: String) {
        for (f in fragments) {
            // Hidden fragments and all their child fragments are left out.
            if (!f.isVisible) continue
            println("${indent}Fragment: ${f.javaClass.name}")
            printFragments(f.childFragmentManager.fragments, "$indent  ")
        }
    }

    private fun texts(view: View): List<String> = when {
        // A hidden view hides its whole subtree, and blank texts are dropped.
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
