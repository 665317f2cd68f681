/*
 * Provides thirty reusable content blocks, each a ContentSlot with a fixed index, meant to be
 * passed where Compose expects content taking a RowScope, a LazyItemScope or an
 * AnimatedVisibilityScope. invoke dispatches on the index. Most branches draw one fixed Chinese
 * label through Texts.Text, and the rest draw a divider, a spacer, a stop icon followed by a
 * label, or a Surface that hosts GameSetupSlots.ruleSwitches. Every branch except 11 tests the
 * change flags and the composer's skipping state before emitting anything. The only mutable state
 * involved is IconCache.stopCircle, which the stop branch fills on first use and reads on later
 * calls.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui

import androidx.compose.material3.ColorScheme
import H.ButtonComposables
import H.IconViews
import H.LocalColorScheme
import H.Surfaces
import androidx.compose.material3.Typography
import H.LocalTypography
import H.Texts
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.runtime.Composer
import N0.ComposeUiUtils
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.Modifier
import d0.Colors
import d0.Palette
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import s.Spacers
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/** 按钮与列表项的内容块，按 [index] 选择 */
class ContentSlot(
    val index: Int
) : Function3<Any, Any, Any, Unit> {

    /**
     * p1 is the slot scope, p2 the Composer and p3 the change flags as a Number. Each branch casts
     * them to the types it expects. A branch that expects a RowScope and is handed a
     * LazyItemScope, or a p3 that is not a Number, fails with ClassCastException before anything
     * is drawn.
     */
    override fun invoke(p1: Any, p2: Any, p3: Any) {
        // The empty Modifier companion starts the size and height chains in branches 7 and 10,
        // while branches 8 and 11 build their modifiers from Modifier directly.
        val modifier = Modifier.Companion
        // Indices 0 to 28 each have their own case, and every other value, including 29
        // (COPY_HINT_NOTE) and any negative number, reaches the else branch and so needs a
        // LazyItemScope.
        when (index) {
            0 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // The body is skipped only when both tests pass: with changed = 16, changed and 17
                // gives 16, so a composer that reports skipping jumps to the group end and emits
                // nothing, while changed = 17 or 0 fails the test and the label is drawn.
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else Texts.Text(
                    "清空", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 6, 0, 131070
                )
            }
            // Branches 0 to 4 differ only in their string and pass the same trailing 6, 0 and
            // 131070.
            1 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else Texts.Text(
                    "上一页", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 6, 0, 131070
                )
            }
            2 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else Texts.Text(
                    "下一页", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 6, 0, 131070
                )
            }
            3 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else Texts.Text(
                    "确定", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 6, 0, 131070
                )
            }
            4 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else Texts.Text(
                    "取消", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 6, 0, 131070
                )
            }
            // Every branch that passes a FontWeight (5, 6, 18 and 19) also passes 196614 and
            // 131038 where the plain labels pass 6 and 131070.
            5 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else Texts.Text(
                    "新一局", null, 0L, 0L, null, FontWeight.SemiBold, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, null, composer, 196614, 0, 131038
                )
            }
            // This branch matches branch 5 in text, weight and trailing arguments, so NEW_ROUND
            // and NEW_ROUND_FILLED draw the same label.
            6 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else Texts.Text(
                    "新一局", null, 0L, 0L, null, FontWeight.SemiBold, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, null, composer, 196614, 0, 131038
                )
            }
            7 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else {
                    // 图标只构建一次，之后复用缓存
                    var icon = IconCache.stopCircle
                    // The vector is built only while the cache is null, and every later call
                    // reuses the stored ImageVector without touching the path code.
                    if (icon == null) {
                        // The icon is 24 by 24 dp over a 24 by 24 viewport, so one path unit
                        // equals one dp at this default size.
                        val builder = ImageVector.Builder("Filled.StopCircle", 24.dp, 24.dp, 24.0f, 24.0f)
                        val fillType = DefaultFillType
                        val fill = SolidColor(Palette.iconFill)
                        val path = PathBuilder()
                        // The first subpath runs four curves from (12,2) through (2,12), (12,22)
                        // and (22,12) back to the start, which outlines a roughly circular shape
                        // of radius 10 centred at (12,12).
                        path.moveTo(12.0f, 2.0f)
                        path.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                        path.curveToRelative(0.0f, 5.52f, 4.48f, 10.0f, 10.0f, 10.0f)
                        path.reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
                        path.curveTo(22.0f, 6.48f, 17.52f, 2.0f, 12.0f, 2.0f)
                        path.close()
                        // The second subpath is a square traced from (16,16) to (8,16), (8,8) and
                        // (16,8) and back, 8 units per side, sitting inside that outline.
                        path.moveTo(16.0f, 16.0f)
                        path.horizontalLineTo(8.0f)
                        path.verticalLineTo(8.0f)
                        path.horizontalLineToRelative(8.0f)
                        path.verticalLineTo(16.0f)
                        path.close()
                        // Both subpaths go into one path with a single SolidColor fill taken from
                        // Palette.iconFill.
                        builder.addPath(path.nodes, fill = fill)
                        icon = builder.build()
                        // The cache is written only after build() returns, so if building throws,
                        // the cache stays null and the next call builds the vector again.
                        IconCache.stopCircle = icon
                    }
                    // The icon is drawn at 18 dp, then a 6 dp gap, then the label, emitted in that
                    // order into the caller's row.
                    IconViews.Icon(icon, null, modifier.size(18.dp), 0L, composer, 432, 8)
                    Spacers.Spacer(composer, modifier.size(6.dp))
                    Texts.Text(
                        "停止", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 6, 0, 131070
                    )
                }
            }
            8 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else {
                    // Two texts are emitted in sequence: the title first, then a hint placed 6 dp
                    // below it through top padding.
                    ComposeUiUtils.TitleText("配置清单", composer, 6)
                    // consume reads the value currently provided for LocalTypography, and if that
                    // value is not a Typography the cast throws before any hint text is drawn.
                    val style = (composer.consume(LocalTypography.local) as Typography).bodyStyle
                    val color = (composer.consume(LocalColorScheme.local) as ColorScheme).hintTextColor
                    Texts.Text(
                        "首项为当前玩法的通用识别区；选具体渠道可在该玩法下单独微调。非必选项。",
                        Modifier.padding(top = 6.dp), color, 0L,
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 54, 0, 65528
                    )
                }
            }
            9 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else {
                    // This follows the same pattern as branch 22 and the else branch (noteStyle,
                    // 6, 0, 65530) but uses noticeTextColor where those use hintTextColor.
                    val style = (composer.consume(LocalTypography.local) as Typography).noteStyle
                    Texts.Text(
                        "正在记牌时修改玩法或配置清单将自动停止服务，需重新授权并开始记牌。",
                        null, (composer.consume(LocalColorScheme.local) as ColorScheme).noticeTextColor, 0L,
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 6, 0, 65530
                    )
                }
            }
            10 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Only a 96 dp tall spacer is emitted, and this branch applies no width.
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else Spacers.Spacer(composer, modifier.height(96.dp))
            }
            11 -> {
                // p1 must be an AnimatedVisibilityScope here, not a button or list scope; any other
                // type throws ClassCastException.
                val scope = p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // With no skip check, the Surface and its GameSetupSlots.ruleSwitches content are
                // emitted on every invocation regardless of the flags; the surface fills the
                // available space with 12 dp rounded corners in panelColor.
                Surfaces.Surface(
                    Modifier.fillMaxSize(), RoundedCornerShape(12.dp),
                    (composer.consume(LocalColorScheme.local) as ColorScheme).panelColor, 0L, 0.0f,
                    0.0f, null, GameSetupSlots.ruleSwitches, composer, 12582918, 120
                )
            }
            12 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Branches 12 and 13 share a colour built by Colors.fromArgb from the same
                // constant and differ only in their text and in the value given to toPackedInt, 14
                // here against 13 there.
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else Texts.Text(
                    "稍后登录", null, Colors.fromArgb(2583691263L), ComposeUiUtils.toPackedInt(14), null, null,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058
                )
            }
            13 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else Texts.Text(
                    "更换手机号", null, Colors.fromArgb(2583691263L), ComposeUiUtils.toPackedInt(13), null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058
                )
            }
            14 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // This is the only branch that passes TextAlign.Center, so each line of this
                // longer message is centred within the text's width.
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else Texts.Text(
                    "暂未开放线上支付，点击联系客服开通",
                    null, 0L, ComposeUiUtils.toPackedInt(14), null, null, null, 0L, null, TextAlign.Center, 0L, 0, false, 0, 0,
                    null, null, composer, 3078, 0, 130550
                )
            }
            15 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else Texts.Text(
                    "好的", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 6, 0, 131070
                )
            }
            // This branch has the same text and arguments as branch 4, so CANCEL and CANCEL_2 draw
            // identical labels.
            16 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else Texts.Text(
                    "取消", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 6, 0, 131070
                )
            }
            // The label colour comes from Palette.buttonLabel rather than from the ColorScheme in
            // LocalColorScheme, so theme changes provided through that local do not affect it.
            17 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else Texts.Text(
                    "确认支付", null, Palette.buttonLabel, 0L, null, null, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, null, composer, 390, 0, 131066
                )
            }
            // Branches 18 and 19 form a decline and accept pair, and both use FontWeight.Medium.
            18 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else Texts.Text(
                    "不同意", null, 0L, 0L, null, FontWeight.Medium, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, null, composer, 196614, 0, 131038
                )
            }
            19 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else Texts.Text(
                    "同意并继续", null, 0L, 0L, null, FontWeight.Medium, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038
                )
            }
            // Branches 20 and 21 are the previous and next item labels, and the ordering they
            // follow is stated by the note in branch 22.
            20 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else Texts.Text(
                    "上一条", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 6, 0, 131070
                )
            }
            21 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else Texts.Text(
                    "下一条", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 6, 0, 131070
                )
            }
            22 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else {
                    // The else branch uses the same noteStyle, hintTextColor and trailing
                    // arguments as this note.
                    val style = (composer.consume(LocalTypography.local) as Typography).noteStyle
                    Texts.Text(
                        "顺序与列表一致：上一条 = 较新，下一条 = 较旧",
                        null, (composer.consume(LocalColorScheme.local) as ColorScheme).hintTextColor, 0L,
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 6, 0, 65530
                    )
                }
            }
            23 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // The step headings in branches 23, 25 and 28 all take headingStyle from
                // LocalTypography, pass no colour, and share the trailing 6, 0 and 65534.
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else Texts.Text(
                    "1. 送模型前截图（与相册 pre 文件同源）",
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    (composer.consume(LocalTypography.local) as Typography).headingStyle, composer, 6, 0, 65534
                )
            }
            24 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // This divider passes null, 0.0f and 0L, and because branches 24 and 27 are
                // identical, DIVIDER and DIVIDER_2 draw the same line.
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else ButtonComposables.Divider(null, 0.0f, 0L, composer, 0, 7)
            }
            25 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else Texts.Text(
                    "2. 送模型后 letterbox 640×640", null, 0L, 0L, null, null, null,
                    0L, null, null, 0L, 0, false, 0, 0, null,
                    (composer.consume(LocalTypography.local) as Typography).headingStyle, composer, 6, 0, 65534
                )
            }
            26 -> {
                // Unlike its list-item neighbours, this label casts p1 to RowScope, so
                // VIEW_MODEL_BUTTON works only as row content and throws if used as a lazy item.
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else Texts.Text(
                    "查看模型返回与框图", null, 0L, 0L, null, null,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070
                )
            }
            27 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else ButtonComposables.Divider(null, 0.0f, 0L, composer, 0, 7)
            }
            28 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else Texts.Text(
                    "3. 识别结果（通俗说明）", null, 0L, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    (composer.consume(LocalTypography.local) as Typography).headingStyle, composer, 6, 0, 65534
                )
            }
            else -> {
                // A ContentSlot built with any index outside 0 to 28 shows this copy hint until a
                // case is added for that index.
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && composer.skipping) composer.skipToGroupEnd()
                else {
                    val style = (composer.consume(LocalTypography.local) as Typography).noteStyle
                    Texts.Text(
                        "点击下面文字可复制对应内容；或点「一键复制」带上图片路径，方便发给别人对照。",
                        null, (composer.consume(LocalColorScheme.local) as ColorScheme).hintTextColor, 0L,
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 6, 0, 65530
                    )
                }
            }
        }
    }

    companion object {
        @JvmField
        val CLEAR = ContentSlot(0)
        @JvmField
        val PREV_PAGE = ContentSlot(1)
        @JvmField
        val NEXT_PAGE = ContentSlot(2)
        @JvmField
        val CONFIRM = ContentSlot(3)
        @JvmField
        val CANCEL = ContentSlot(4)
        @JvmField
        val NEW_ROUND = ContentSlot(5)
        /**
         * This instance has the same output as NEW_ROUND, because branch 6 draws exactly what
         * branch 5 draws.
         */
        @JvmField
        val NEW_ROUND_FILLED = ContentSlot(6)
        @JvmField
        val STOP = ContentSlot(7)
        /**
         * CONFIG_LIST, RECORDING_NOTICE and SPACER cast p1 to LazyItemScope, so they belong in
         * lazy lists rather than in rows.
         */
        @JvmField
        val CONFIG_LIST = ContentSlot(8)
        @JvmField
        val RECORDING_NOTICE = ContentSlot(9)
        @JvmField
        val SPACER = ContentSlot(10)
        @JvmField
        val ANIMATED_VISIBILITY = ContentSlot(11)
        @JvmField
        val LATER_LOGIN = ContentSlot(12)
        @JvmField
        val CHANGE_PHONE = ContentSlot(13)
        @JvmField
        val PAYMENT_UNAVAILABLE = ContentSlot(14)
        @JvmField
        val OK = ContentSlot(15)
        @JvmField
        val CANCEL_2 = ContentSlot(16)
        @JvmField
        val CONFIRM_PAYMENT = ContentSlot(17)
        @JvmField
        val DISAGREE = ContentSlot(18)
        @JvmField
        val AGREE_CONTINUE = ContentSlot(19)
        @JvmField
        val PREV_ITEM = ContentSlot(20)
        @JvmField
        val NEXT_ITEM = ContentSlot(21)
        @JvmField
        val ORDER_NOTE = ContentSlot(22)
        @JvmField
        val STEP1_SCREENSHOT_NOTE = ContentSlot(23)
        /**
         * DIVIDER sits between the step 1 and step 2 headings, and DIVIDER_2 sits between
         * VIEW_MODEL_BUTTON and step 3 in index order.
         */
        @JvmField
        val DIVIDER = ContentSlot(24)
        @JvmField
        val STEP2_LETTERBOX_NOTE = ContentSlot(25)
        @JvmField
        val VIEW_MODEL_BUTTON = ContentSlot(26)
        @JvmField
        val DIVIDER_2 = ContentSlot(27)
        @JvmField
        val STEP3_RESULT_NOTE = ContentSlot(28)
        /**
         * This is the highest index created here, and any larger value passed to the constructor
         * behaves exactly like this one.
         */
        @JvmField
        val COPY_HINT_NOTE = ContentSlot(29)
    }
}
