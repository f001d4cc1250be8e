/*
 * Builds the activity named by the package's launch intent and idles the main looper so that
 * posted work finishes. It then walks the decor view and prints each shown view that has an app
 * id. Finally it draws the decor view into an ARGB bitmap and saves it as a PNG. Native graphics
 * mode makes draw render real pixels.
 */
package com.belrofen.fapwatch

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as its host would: launches the manifest's launcher activity under Robolectric,
 * prints the views on screen and writes a picture of the screen to target/screen.png.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val screen = activity.window.decorView
        println("Screen: ${launcher.simpleName}")
        printViews(screen)

        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: ${file.absolutePath}")
    }

    private fun printViews(view: View) {
        // isShown is false under any hidden parent, so a hidden view and its whole subtree are
        // skipped.
        if (!view.isShown) return
        // Ids whose top byte is 0x7f come from the app's own resources; other ids are skipped, so
        // getResourceEntryName is asked only for app ids.
        if (view.id != View.NO_ID && view.id ushr 24 == 0x7f) {
            val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
            println("  ${view.resources.getResourceEntryName(view.id)} (${view.javaClass.simpleName})$text")
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { printViews(view.getChildAt(it)) }
    }
}
