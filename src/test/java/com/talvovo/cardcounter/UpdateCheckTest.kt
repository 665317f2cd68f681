// The update check when MainActivity starts: the enabled Android row of app_versions against the installed version (1.0.3).
package com.talvovo.cardcounter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubs.supabase.SupabaseStandIn

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UpdateCheckTest {
    private lateinit var server: SupabaseStandIn
    private val started = mutableListOf<ActivityController<MainActivity>>()

    /** The app_versions rows, counting the stand-in's reads of them. */
    private class Watched(rows: List<MutableMap<String, JsonElement>>) : ArrayList<MutableMap<String, JsonElement>>(rows) {
        @Volatile var reads = 0

        override fun iterator(): MutableIterator<MutableMap<String, JsonElement>> = super.iterator().also { reads++ }
    }

    private lateinit var versions: Watched

    @Before
    fun start() {
        server = StandIn.start()
        versions = Watched(server.tables.getValue("app_versions"))
        server.tables["app_versions"] = versions
        StandIn.app.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE).edit().putBoolean("privacy_policy_accepted", true).commit()
    }

    /** Closes the activities and lets the main thread run what their cancelled work posts (see MembershipPage.closeAll). */
    @After
    fun stop() {
        AppHost.close(*started.toTypedArray())
        StandIn.stop(server)
    }

    /** Sets the seed's only row to [latest], [min] and [enabled], then starts MainActivity and lets its check answer. */
    private fun startWith(latest: String, min: String = "1.0.0", enabled: Boolean = true): Activity {
        // single() fails unless the seed has exactly one row.
        versions.single().putAll(mapOf(
            "latest_version" to JsonPrimitive(latest), "min_version" to JsonPrimitive(min), "is_enabled" to JsonPrimitive(enabled),
            "release_notes" to Json.parseToJsonElement("""[{"version": "$latest", "date": "2025-06-01", "notes": "修复若干问题", "size": 1}]"""),
        ))
        // Counted from here, so startWith can run several times in one test and each call waits
        // for its own read.
        val before = versions.reads
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }.get()
        StandIn.until("the check has read app_versions") { versions.reads > before }
        // the answer's way back to the window
        repeat(20) {
            Thread.sleep(25)
            AppHost.idle()
        }
        return activity
    }

    private val updateUrl get() = (versions.single()["update_url"] as JsonPrimitive).content

    @Test
    fun newerEnabledVersionOpensTheDialogAtStart() {
        val activity = startWith("1.1.0")
        StandIn.until("the dialog shows") { "发现新版本 v1.1.0" in AppHost.texts(activity) }
        assertTrue(listOf("建议更新到最新版本以获得最佳体验。", "更新内容：", "修复若干问题", "稍后再说", "立即更新").all { it in AppHost.texts(activity) })
        AppHost.click(activity, "立即更新")
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to Uri.parse(updateUrl), opened.action to opened.data)
        AppHost.click(activity, "稍后再说")
        assertFalse("发现新版本 v1.1.0" in AppHost.texts(activity))
    }

    @Test
    fun olderOrDisabledVersionOpensNoDialog() {
        // 1.0.2 is below the installed 1.0.3; 2.0.0 is newer but disabled.
        assertFalse("立即更新" in AppHost.texts(startWith("1.0.2")))
        assertFalse("立即更新" in AppHost.texts(startWith("2.0.0", enabled = false)))
        // the installed version is the latest
        shadowOf(StandIn.app.packageManager).getInternalMutablePackageInfo(StandIn.app.packageName).versionName = "1.1.0"
        assertFalse("立即更新" in AppHost.texts(startWith("1.1.0", min = "1.0.4")))
    }

    @Test
    fun forcedUpdateHasNoLater() {
        // min 1.0.4 is above the installed 1.0.3, so the update is forced.
        val activity = startWith("1.0.4", min = "1.0.4")
        StandIn.until("the dialog shows") { "需要更新" in AppHost.texts(activity) }
        assertTrue("当前版本已不再支持，请更新后继续使用。" in AppHost.texts(activity))
        assertFalse("稍后再说" in AppHost.texts(activity))
        assertTrue("立即更新" in AppHost.texts(activity))
    }
}
