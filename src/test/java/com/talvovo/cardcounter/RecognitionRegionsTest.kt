// 识别区配置 through MainActivity: the preview of the layout chosen (3-player 斗地主) draws its zones in the detector's colours.
package com.talvovo.cardcounter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import app.cardcounter.detector.NormalizedRect
import app.cardcounter.layout.RegionLayouts
import app.cards.model.GameType
import app.cards.model.RecognitionProfile
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import stubs.supabase.SupabaseStandIn
import kotlin.math.abs
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w411dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecognitionRegionsTest {
    private lateinit var server: SupabaseStandIn
    private var opened: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        AppHost.close(opened)
        StandIn.stop(server)
    }

    private fun open(): Activity {
        // Started here, so every test must call open before stop runs.
        server = StandIn.start()
        val activity = AppHost.openSettings().also { opened = it }.get()
        AppHost.click(activity, "识别区配置（先选人数，再按玩法与清单标定 · 支持四人）")
        return activity
    }

    @Test
    fun recognitionRegions() {
        val activity = open()
        AppHost.click(activity, "P3")
        AppHost.click(activity, "斗地主")
        val bounds = AppHost.boundsOf(activity, "识别区预览")
        val decor = activity.window.decorView
        // The whole window drawn into a bitmap; the pixels need the native graphics mode.
        val shot = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888).also { decor.draw(Canvas(it)) }
        // Fractions of the preview to pixels: left 100, width 400 and f = 0.25 give 200.
        fun x(f: Float) = (bounds.left + f * bounds.width).roundToInt()
        fun y(f: Float) = (bounds.top + f * bounds.height).roundToInt()
        // Each channel may differ by under 48, so blended outline pixels still match.
        fun near(a: Int, b: Int) = abs(Color.red(a) - Color.red(b)) < 48 && abs(Color.green(a) - Color.green(b)) < 48 && abs(Color.blue(a) - Color.blue(b)) < 48
        /** Whether [color] is drawn within 2 px of the point. */
        fun drawnAt(px: Int, py: Int, color: Int) = (-2..2).any { dx -> (-2..2).any { dy -> near(shot.getPixel(px + dx, py + dy), color) } }
        // The same layout the preview draws for P3 and 斗地主, so the points follow it.
        val layout = RegionLayouts.layoutFor(RecognitionProfile.GENERAL, 3, GameType.DouDiZhu)
        fun NormalizedRect.midX() = (left + right) / 2
        fun NormalizedRect.midY() = (top + bottom) / 2
        // each zone's outline in its colour: the hand's lower edge, my play's left edge, the two opponents' upper edges
        assertTrue(drawnAt(x(layout.meHand.midX()), y(layout.meHand.bottom), Color.RED))
        assertTrue(drawnAt(x(layout.mePlay.left), y(layout.mePlay.midY()), Color.GREEN))
        assertTrue(drawnAt(x(layout.opp1Play.midX()), y(layout.opp1Play.top), Color.BLUE))
        assertTrue(drawnAt(x(layout.opp2Play.midX()), y(layout.opp2Play.top), 0xFFFFCC00.toInt()))
        // inside a zone, the placeholder; no third opponent for three players
        assertTrue(drawnAt(x(layout.meHand.midX()), y(layout.meHand.midY()), 0xFF777777.toInt()))
        // Every row but only every third column of the preview, to keep the scan short.
        val preview = (bounds.top.toInt() until bounds.bottom.toInt()).flatMap { py -> (bounds.left.toInt() until bounds.right.toInt() step 3).map { px -> shot.getPixel(px, py) } }
        assertFalse(preview.any { near(it, Color.MAGENTA) })
    }

    @Test
    fun profileMenuNamesTheProfiles() {
        val activity = open()
        assertTrue("通用配置" in AppHost.fields(activity))
        // the open menu (a Popup) asks for a frame every frame: frames wait for the clock (README, The host)
        ShadowChoreographer.setPaused(true)
        // The menu opens from the control beside the label, not from the label.
        AppHost.clickBeside(activity, "3 · 配置清单")
        AppHost.click(activity, "欢乐斗地主")
        assertTrue("欢乐斗地主" in AppHost.fields(activity))
    }
}
