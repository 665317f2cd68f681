/*
 * Handles the screen-capture permission result and draws a preview of the recognition regions.
 * ScreenCaptureLambda implements the function type `(ActivityResult) -> Unit`, so it can serve
 * directly as the result callback. On success it shows the overlay and starts
 * CaptureForegroundService, using settings copied from CounterState. RegionPreviewDrawer is the
 * Canvas draw function. RecognitionRegionPreview remembers one drawer per set of inputs and passes
 * it to a square Canvas.
 */
package app.ui

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.cardcounter.detector.RegionConfig
import app.cardcounter.detector.isRegionSet
import app.cards.model.GameType
import app.game.ui.CounterState
import app.overlay2.HistoryOverlay
import com.talvovo.cardcounter.service.CaptureForegroundService

/** 录屏授权结果回调：授权成功时显示悬浮窗并启动前台截屏服务。 */
internal class ScreenCaptureLambda(
    private val overlay: HistoryOverlay,
    private val showToast: MutableState<Boolean>,
    private val context: Context,
    private val counterState: CounterState,
) : (ActivityResult) -> Unit {
    /**
     * Both checks are needed: a non-null intent is passed on to createStartIntent, and any other
     * outcome, such as a cancelled request, only clears the toast flag.
     */
    override fun invoke(res: ActivityResult) {
        val resultData = res.data
        if (res.resultCode == Activity.RESULT_OK && resultData != null) {
            // The overlay is shown before the service intent is built and started.
            showToast.value = true
            overlay.show()
            val gameType = counterState.gameType
            // The deal preset is forwarded only for DouDiZhu, and every other game type passes
            // null.
            val douDzhuPreset = if (gameType == GameType.DouDiZhu) counterState.douDzhuDealPreset else null
            val intent = CaptureForegroundService.createStartIntent(
                context,
                res.resultCode,
                resultData,
                gameType,
                counterState.playerCount,
                douDzhuPreset,
                counterState.recognitionClientProfile,
                counterState.screenOrientation,
                counterState.initialHandCardCount,
            )
            // On Android 8.0 and later a service started this way must call startForeground soon
            // after starting.
            context.startForegroundService(intent)
        } else {
            showToast.value = false
        }
    }
}

/** 区域预览画布：绘制截图（无截图时绘制底色），再按人数描出各识别区域。 */
private class RegionPreviewDrawer(
    private val screenshot: ImageBitmap?,
    private val density: Density,
    private val regions: RegionConfig,
    private val playerCount: PlayerCount,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            // The whole bitmap is scaled into the canvas size, with each axis scaled separately.
            // For example, a 1920×1080 screenshot drawn on a 300×300 px canvas is squeezed to
            // 300×300.
            if (screenshot != null) {
                drawImage(
                    screenshot,
                    IntOffset(0, 0),
                    IntSize(screenshot.width, screenshot.height),
                    IntOffset(0, 0),
                    IntSize(size.width.toInt(), size.height.toInt()),
                )
                // A black overlay at 10% alpha darkens the screenshot under the outlines.
                drawRect(Color.Black.copy(alpha = 0.1f))
            } else {
                drawRect(PreviewPlaceholderColor)
            }
            // The stroke width and corner radius are converted from dp with the stored density,
            // which is why density is a constructor argument and a remember key.
            val strokeWidth = with(density) { 2.dp.toPx() }
            val radius = with(density) { 4.dp.toPx() }
            val cornerRadius = CornerRadius(radius, radius)
            drawRegionOutline(cornerRadius, strokeWidth, regions.handRegion, HandRegionColor)
            drawRegionOutline(cornerRadius, strokeWidth, regions.firstOpponentRegion, FirstOpponentColor)
            // The second opponent is outlined for every player count except P2.
            if (playerCount != PlayerCount.P2) {
                drawRegionOutline(cornerRadius, strokeWidth, regions.secondOpponentRegion, SecondOpponentColor)
            }
            // 第三位对手区域仅在四人局且已设置时绘制
            if (playerCount == PlayerCount.P4 && isRegionSet(regions.thirdOpponentRegion)) {
                drawRegionOutline(cornerRadius, strokeWidth, regions.thirdOpponentRegion, ThirdOpponentColor)
            }
            // The played-cards region is always outlined last, so its stroke is drawn over the
            // others.
            drawRegionOutline(cornerRadius, strokeWidth, regions.playedRegion, PlayedRegionColor)
        }
    }
}

/**
 * The recognition-region preview (识别区配置): a square canvas of the letterbox space the zones are fractions of, [image]
 * (or the placeholder grey) with [regions]' zones for [playerCount] outlined in the detector's colours.
 */
@Composable
fun RecognitionRegionPreview(regions: RegionConfig, image: ImageBitmap?, playerCount: PlayerCount, modifier: Modifier?) {
    val density = LocalDensity.current
    // The drawer is rebuilt only when one of the four keys changes, so otherwise the Canvas
    // receives the same draw instance on each recomposition.
    val draw = remember(image, density, regions, playerCount) { RegionPreviewDrawer(image, density, regions, playerCount) }
    // A null modifier falls back to a plain Modifier. Setting aspectRatio(1f) after fillMaxWidth
    // makes the height equal to the width, and the semantics block gives screen readers a
    // description.
    Canvas((modifier ?: Modifier).fillMaxWidth().aspectRatio(1f).semantics { contentDescription = "识别区预览" }, onDraw = draw)
}
