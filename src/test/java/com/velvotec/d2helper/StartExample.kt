/*
 * Prints the visible texts of each main tab and saves a picture of it. The server from startServer
 * runs for the whole test. After each tab click the main looper runs, so server answers can arrive
 * before the decor view is read and drawn.
 */
package com.velvotec.d2helper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app under Robolectric against the replacement server, shows each tab and prints what
 * it shows; target/tab-*.png are pictures of the two tabs. Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h960dp-xhdpi")
class StartExample {

    /**
     * Walks the tree depth first in child order. A view that is not VISIBLE drops its whole
     * subtree, so a hidden tab adds nothing even when its own TextViews are visible.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun start() {
        val server = startServer()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for ((tag, tab) in listOf("community" to R.id.tabCommunity, "tools" to R.id.tabTools)) {
            activity.findViewById<View>(tab).performClick()
            settle()
            val root = activity.window.decorView
            println("[$tag] " + texts(root).joinToString(" | "))
            // The bitmap takes the decor view's laid-out size, which needs the layout pass that
            // setup() ran. A zero width or height would make createBitmap throw.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The target folder must already exist, because outputStream does not create parent
            // directories.
            File("target/tab-$tag.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        server.stop()
    }
}
