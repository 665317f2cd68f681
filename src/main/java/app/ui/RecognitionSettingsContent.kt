/*
 * Builds a scrollable settings screen in three steps: choose a player count, then a game type,
 * then a recognition profile. Below the steps, a preview of the recognition regions is shown. Each
 * choice is written straight into the MutableState objects passed in, so the caller owns the
 * selections. This composable keeps only its scroll position and whether the profile dropdown is
 * open. Every button marks the current choice with bold label text. The preview reads the region
 * config, the image and the player count on each recomposition.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.cardcounter.detector.RegionConfig
import app.cards.model.GameType
import app.cards.model.RecognitionProfile

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecognitionSettingsContent(
    width: Int,
    height: Int,
    state: RegionConfig,
    selectedPreset: MutableState<RecognitionProfile>,
    selectedPlayerCount: MutableState<PlayerCount>,
    selectedGameType: MutableState<GameType>,
    presets: List<RecognitionProfile>,
    previewImage: MutableState<ImageBitmap?>,
    inner: PaddingValues,
) {
    val scrollState = rememberScrollState()

    // Inner padding is applied outside the scroll, so content clears the host's insets. The 16dp
    // padding sits inside the scroll, so it moves with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(inner)
            .verticalScroll(scrollState)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Width and height are interpolated into the intro text, so the stated storage resolution
        // always matches the arguments.
        Text(
            "此处调整的是识别区（记牌与诊断相册图里红、绿、蓝、黄大块矩形），决定每张牌归入手牌区或哪一条出牌区；不是模型输出的单牌检测小框。\n\n" +
                "数值为相对 letterbox 正方形（当前模型 640×640）的归一化 0～1；预览与记牌、诊断存图使用同一套矩形。\n\n" +
                "**请先选游戏人数**，再选玩法与配置清单，最后编辑下方矩形；存盘与记牌一致（宽 $width × 高 $height），且 **2 人 / 3 人 / 4 人各一套**，与所选玩法、清单组合独立。\n\n" +
                "每个玩法各自有「通用配置」（清单首项）及渠道项；斗地主与跑得快存盘分桶，掼蛋、**五十 K（`_wuyilingk`）** 亦为独立桶。\n" +
                "**五十 K** 当前清单仅「通用」一项（默认几何与斗地主四人一致）；若专桶尚未保存，会一次回退读取斗地主「通用」同分辨率同人数桶，保存后写入五十 K 专桶。",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )

        Text("1 · 游戏人数（须与记牌局内人数一致）", style = MaterialTheme.typography.labelLarge)
        Text(
            "不同人数对应不同存盘桶（p2 / p3 / p4），先选对人数再调识别区。",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // There is one equal-weight button per PlayerCount entry, so a new enum entry adds a
            // button here. Labels come from each entry's toString.
            for (option in PlayerCount.entries) {
                Button(
                    onClick = remember(option) { { selectedPlayerCount.value = option } },
                    modifier = Modifier.weight(1f),
                ) {
                    Text(
                        option.toString(),
                        fontWeight = if (selectedPlayerCount.value == option) FontWeight.Bold else FontWeight.Normal,
                    )
                }
            }
        }

        Text("2 · 玩法（与记牌会话一致；清单首项为该玩法的通用配置）", style = MaterialTheme.typography.labelLarge)
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // These four game types are listed by hand rather than taken from GameType entries, so
            // a new game type needs its own button here.
            Button(
                onClick = remember { { selectedGameType.value = GameType.DOU_DI_ZHU } },
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    "斗地主",
                    fontWeight = if (selectedGameType.value == GameType.DOU_DI_ZHU) FontWeight.Bold else FontWeight.Normal,
                )
            }
            Button(
                onClick = remember { { selectedGameType.value = GameType.PAO_DE_KUAI } },
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    "跑得快",
                    fontWeight = if (selectedGameType.value == GameType.PAO_DE_KUAI) FontWeight.Bold else FontWeight.Normal,
                )
            }
            Button(
                onClick = remember { { selectedGameType.value = GameType.GUAN_DAN } },
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    "掼蛋",
                    fontWeight = if (selectedGameType.value == GameType.GUAN_DAN) FontWeight.Bold else FontWeight.Normal,
                )
            }
            Button(
                onClick = remember { { selectedGameType.value = GameType.WU_SHI_K } },
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    "五十 K",
                    fontWeight = if (selectedGameType.value == GameType.WU_SHI_K) FontWeight.Bold else FontWeight.Normal,
                )
            }
        }

        // 3. Profile Selector
        Text("3 · 配置清单", style = MaterialTheme.typography.labelLarge)
        // The dropdown's open state is local and resets to closed when this composable leaves
        // composition.
        val expanded = remember { mutableStateOf(false) }
        ExposedDropdownMenuBox(
            expanded = expanded.value,
            onExpandedChange = remember { { value: Boolean -> expanded.value = value } },
        ) {
            // Read-only field showing the selected profile's toString. It only anchors the menu,
            // so onValueChange discards input.
            OutlinedTextField(
                value = selectedPreset.value.toString(),
                onValueChange = {},
                readOnly = true,
                modifier = Modifier.menuAnchor().fillMaxWidth(),
            )
            ExposedDropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false },
            ) {
                // Presets appear in list order. An empty list gives an empty menu and leaves
                // selectedPreset unchanged.
                for (preset in presets) {
                    // A click stores the chosen preset and closes the menu.
                    DropdownMenuItem(
                        text = { Text(preset.toString()) },
                        onClick = {
                            selectedPreset.value = preset
                            expanded.value = false
                        },
                    )
                }
            }
        }

        HorizontalDivider(Modifier.padding(vertical = 4.dp))
        Text(
            "识别区预览（V2 自动判定 · 对应当前人数 · 玩法 · 清单）",
            style = MaterialTheme.typography.titleSmall,
        )
        Text(
            "V2 采用聚类+归一化中心硬阈值自动判定区域，无需手动配置区域坐标。每个渠道拥有独立的 V2 参数，可在代码中单独调校。",
            modifier = Modifier.padding(top = 4.dp, bottom = 8.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
        // previewImage and selectedPlayerCount are read here, so changing either one recomposes
        // the preview.
        RecognitionRegionPreview(state, previewImage.value, selectedPlayerCount.value, null)
        Spacer(Modifier.height(24.dp))
    }
}
