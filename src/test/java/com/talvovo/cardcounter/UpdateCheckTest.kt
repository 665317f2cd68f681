// The update check: the enabled Android row of app_versions against the app's version 1.0.3.
package com.talvovo.cardcounter

import app.update.UpdateChecker
import app.update.UpdateInfo
import com.talvovo.cardcounter.update.ReleaseNote
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.supabase.SupabaseStandIn

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UpdateCheckTest {
    private lateinit var server: SupabaseStandIn

    @Before
    fun start() {
        server = StandIn.start()
    }

    @After
    fun stop() = StandIn.stop(server)

    /** The seed's only app_versions row, with [latest], [min] and [enabled]. */
    private fun check(latest: String, min: String = "1.0.0", enabled: Boolean = true): UpdateInfo? {
        server.tables.getValue("app_versions").single().putAll(mapOf(
            "latest_version" to JsonPrimitive(latest), "min_version" to JsonPrimitive(min), "is_enabled" to JsonPrimitive(enabled),
            "release_notes" to Json.parseToJsonElement("""[{"version": "$latest", "date": "2025-06-01", "notes": "修复若干问题", "size": 1}]"""),
        ))
        return runBlocking { UpdateChecker.checkForUpdate(StandIn.app) }
    }

    @Test
    fun newerEnabledVersionGivesUpdateInfo() {
        val url = server.tables.getValue("app_versions").single()["update_url"]!!.let { (it as JsonPrimitive).content }
        assertEquals(UpdateInfo("1.1.0", false, url, listOf(ReleaseNote("1.1.0", "2025-06-01", "修复若干问题"))), check("1.1.0"))
        assertEquals(true, check("1.0.4", min = "1.0.4")?.forceUpdate)
    }

    @Test
    fun olderSameOrDisabledVersionGivesNone() {
        assertEquals(listOf(null, null, null), listOf(check("1.0.2"), check("1.0.3"), check("2.0.0", enabled = false)))
    }
}
