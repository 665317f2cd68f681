/*
 * Builds a scrollable diagnostics screen entirely from values and callbacks the caller passes in.
 * It keeps no state of its own: each switch shows the boolean it is given and reports toggles
 * through its callback, and the save buttons forward clicks unchanged. Recognition sensitivity is
 * picked from modes 0 to 2, and the selected mode is highlighted. One button opens the system
 * accessibility settings itself through the given context. The final button is enabled only while
 * the accessibility service's instance flow holds a non-null value, and it recomposes when that
 * value changes.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvovo.cardcounter.accessibility.CardCounterAccessibilityService

@Composable
fun DiagnosticScreenContent(
    onSaveDiagnosticLog: () -> Unit,
    onSaveRecognitionLog: () -> Unit,
    onSaveDebugRecord: () -> Unit,
    context: Context,
    onAccessibilitySettingsClick: () -> Unit,
    autoRoundEnabled: Boolean,
    onAutoRoundToggle: (Boolean) -> Unit,
    saveDebugImages: Boolean,
    onSaveDebugImagesToggle: (Boolean) -> Unit,
    saveBeforeModel: Boolean,
    onSaveBeforeModelToggle: (Boolean) -> Unit,
    onModeSelected: (Int) -> Unit,
    selectedMode: Int,
    screenshotToAlbum: Boolean,
    onScreenshotToAlbumToggle: (Boolean) -> Unit,
    padding: PaddingValues
    ) {

        // The caller's insets are applied outside verticalScroll so scrolled content stays clear
        // of them, while the 16dp padding sits inside the scroll area and moves with the content.
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start
        ) {

            Button(onClick = onSaveDiagnosticLog, modifier = Modifier.fillMaxWidth()) {
                Text("保存诊断日志")
            }

            // Label and switch sit at opposite edges; the switch only flips once the caller
            // updates autoRoundEnabled and recomposes, since onCheckedChange merely reports the
            // requested value.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("自动新一局 · 诊断日志", style = MaterialTheme.typography.bodyLarge)
                Switch(checked = autoRoundEnabled, onCheckedChange = onAutoRoundToggle)
            }

            // Same caller-driven pattern as the row above, bound to saveDebugImages.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("调试 · 保存识别图与区域框到相册", style = MaterialTheme.typography.bodyLarge)
                Switch(checked = saveDebugImages, onCheckedChange = onSaveDebugImagesToggle)
            }

            // Same caller-driven pattern, bound to saveBeforeModel.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("送模型前 · 截图存相册", style = MaterialTheme.typography.bodyLarge)
                Switch(checked = saveBeforeModel, onCheckedChange = onSaveBeforeModelToggle)
            }

            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text("手牌与出牌区识别灵敏度", style = MaterialTheme.typography.bodyLarge)

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each pair maps a mode number to its label; for example, selectedMode = 1
                    // gives only the middle button primaryContainer. A selectedMode outside 0..2
                    // leaves all three on surface.
                    listOf(0 to "标准", 1 to "高召回", 2 to "更保守").forEach { (mode, label) ->
                        val containerColor = if (selectedMode == mode) {
                            MaterialTheme.colorScheme.primaryContainer
                        } else {
                            MaterialTheme.colorScheme.surface
                        }
                        // weight(1f) splits the row width equally among the three buttons, and
                        // contentColorFor picks a text color that matches whichever container
                        // color was chosen.
                        Button(
                            onClick = { onModeSelected(mode) },
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(containerColor = containerColor, contentColor = contentColorFor(containerColor))
                        ) {
                            Text(label)
                        }
                    }
                }

                // Static help text explaining the trade-off between missed and false detections
                // for each mode.
                Text(
                    text = "标准：平衡漏检与误检。高召回：更容易框全手牌，略增误检。更保守：提高置信度门槛、减少误检，但边缘牌易漏检；插蛋等满手牌建议用标准或高召回。",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // Caller-driven toggle bound to screenshotToAlbum.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("应用内 · 保存识别调试记录", style = MaterialTheme.typography.bodyLarge)
                Switch(checked = screenshotToAlbum, onCheckedChange = onScreenshotToAlbumToggle)
            }

            Button(onClick = onSaveRecognitionLog, modifier = Modifier.fillMaxWidth()) {
                Text("保存识别日志")
            }

            Button(onClick = onSaveDebugRecord, modifier = Modifier.fillMaxWidth()) {
                Text("保存调试记录")
            }

            // This button does not go through a callback. FLAG_ACTIVITY_NEW_TASK is required when
            // context is not an Activity, such as an application context; without it startActivity
            // throws.
            Button(
                onClick = {
                    context.startActivity(
                        Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("打开无障碍设置")
            }

            // Separates the accessibility capture section from the general diagnostics controls
            // above.
            HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp))

            Text(
                "无障碍截图对比（验证天天斗地主模糊问题）",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.titleSmall
            )

            Text(
                "先在系统「无障碍」设置中开启「至尊记牌器」，再点击下方按钮触发一次截图，截图将保存到相册 Pictures/CardCounter_A11y，与 MediaProjection 截图对比清晰度。",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )

            // The capture button is only usable while the accessibility service is connected
            val serviceConnected = CardCounterAccessibilityService.instance.collectAsState().value != null

            // While the service is disconnected the button is disabled and its label changes to
            // say so. When enabled, a click only invokes onAccessibilitySettingsClick; the capture
            // itself is up to the caller.
            Button(
                onClick = onAccessibilitySettingsClick,
                modifier = Modifier.fillMaxWidth(),
                enabled = serviceConnected
            ) {
                Text(if (serviceConnected) "无障碍截图" else "无障碍服务未开启")
            }

        }
    }
