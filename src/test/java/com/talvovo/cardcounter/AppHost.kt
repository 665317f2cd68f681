// Test helpers for driving the app's window under Robolectric: settle the looper, read and click Compose nodes, save a PNG.
package com.talvovo.cardcounter

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.session.AuthState
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

object AppHost {
    /**
     * Each call runs 10 × 20 ms, 200 ms in all, of the main looper's posted work.
     */
    fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    /** MainActivity on 设置, past the consent, once the app has checked its login against the started stand-in. */
    fun openSettings(): ActivityController<MainActivity> {
        // Accepting the privacy policy up front keeps the consent page from opening instead of 设置.
        StandIn.app.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE).edit().putBoolean("privacy_policy_accepted", true).commit()
        StandIn.until("the app has checked its login") { AuthState.value == AuthState.Success }
        return Robolectric.buildActivity(MainActivity::class.java).setup().also {
            idle()
            click(it.get(), "设置")
        }
    }

    /**
     * Closes the activities and lets the main thread run what their cancelled work posts: a test that ends with a
     * dispatch still posted leaves Compose's main dispatcher waiting for it in every later test of the JVM.
     */
    fun close(vararg screens: ActivityController<*>?) {
        // The lifecycle is stepped in order, pause, then stop, then destroy, and null controllers
        // are skipped.
        screens.forEach { it?.pause()?.stop()?.destroy() }
        // Five sleeps of 50 ms let background threads post their results, and each idle then runs
        // what they posted.
        repeat(5) {
            Thread.sleep(50)
            idle()
        }
    }

    fun composeRoot(v: View): ViewRootForTest? {
        if (v is ViewRootForTest) return v
        // The search is depth first, and the first Compose root found wins.
        if (v is ViewGroup) for (i in 0 until v.childCount) composeRoot(v.getChildAt(i))?.let { return it }
        return null
    }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    /** The activity's window, then the windows it opened (dialogs), as Robolectric's window manager holds them. */
    private fun windows(activity: Activity): List<View> {
        val all = runCatching {
            val global = Class.forName("android.view.WindowManagerGlobal")
            // WindowManagerGlobal.mViews is read by reflection. If that fails, the list is empty
            // and only the activity's own window is searched.
            val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null))
            @Suppress("UNCHECKED_CAST")
            (views as List<View>).toList()
        }.getOrDefault(emptyList())
        // A window belongs to the activity when its context, unwrapped through each
        // ContextWrapper, is that activity.
        fun ownedBy(v: View) = generateSequence(v.context) { (it as? ContextWrapper)?.baseContext }.any { it === activity }
        // The activity's window comes first, so first() prefers the page and last() prefers a
        // dialog.
        return listOf(activity.window.decorView) + all.filter { it !== activity.window.decorView && ownedBy(it) }
    }

    private fun nodes(activity: Activity) =
        windows(activity).mapNotNull { composeRoot(it) }.flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    fun texts(activity: Activity): List<String> = nodes(activity).flatMap { it.texts() }

    /** The values of the text fields. */
    fun fields(activity: Activity): List<String> = nodes(activity).mapNotNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text }

    /** The texts of the nodes marked selected, with the texts below them. */
    fun selectedTexts(activity: Activity): List<String> =
        nodes(activity).filter { it.config.getOrNull(SemanticsProperties.Selected) == true }.flatMap { n -> nodes(n).flatMap { it.texts() } }

    /** Clicks the nearest clickable node that holds [text] or has it below it. */
    fun click(activity: Activity, text: String) {
        var node: SemanticsNode? = nodes(activity).first { text in it.texts() }
        // The walk goes up to the nearest ancestor with a click action. If none has one, node!!
        // throws.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        tap(node!!)
    }

    /** Clicks, as [click] does, the last node that holds [text] (a dialog's button over a page's of the same text). */
    fun clickLast(activity: Activity, text: String) {
        var node: SemanticsNode? = nodes(activity).last { text in it.texts() }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        tap(node!!)
    }

    /** Runs [node]'s click as a user's tap: a disabled node does nothing. */
    fun tap(node: SemanticsNode) {
        // The looper is idled even when the disabled node is skipped.
        if (node.config.getOrNull(SemanticsProperties.Disabled) == null) node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Clicks the first clickable node after the one that holds [text] (a row's switch beside its label). */
    fun clickBeside(activity: Activity, text: String) {
        val all = nodes(activity)
        // If no node holds the text, indexOfFirst gives −1 and the search starts from the first
        // node.
        val after = all.drop(all.indexOfFirst { text in it.texts() } + 1)
        tap(after.first { it.config.getOrNull(SemanticsActions.OnClick) != null })
    }

    /** The bounds in the window of the node described as [description]. */
    fun boundsOf(activity: Activity, description: String) =
        nodes(activity).first { description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }.boundsInWindow

    /** Types [text] into the [index]th text field of the windows. */
    fun type(activity: Activity, index: Int, text: String) {
        // The index counts only nodes that accept SetText, and an index past the end throws.
        nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }[index].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }

    /** Clicks the first check box. */
    fun clickCheckbox(activity: Activity) {
        tap(nodes(activity).first { it.config.getOrNull(SemanticsProperties.Role) == Role.Checkbox })
    }

    fun screenshot(activity: Activity, name: String): File {
        val decor = activity.window.decorView
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bmp))
        // The path is resolved against the JVM's working directory.
        val file = File(System.getProperty("user.dir"), "target/screens/$name.png")
        file.parentFile!!.mkdirs()
        // PNG is lossless, so the quality argument has no effect.
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
