/*
 * Picks and emits one piece of Compose content by slot, acting as a three-argument function that a
 * caller invokes with a scope, a Composer and a number of change flags. Each instance pairs a
 * shared MutableState with a slot index. invoke first checks whether the composer may skip.
 * Otherwise it reads state.value and casts it to the type its slot expects: a Boolean for slots 0
 * and 1, an Int state for the countdown in slot 2, a nullable Bitmap for slot 3 and a nullable
 * GameType for every higher slot. The scope argument is never read, and every path returns Unit.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui

import android.graphics.Bitmap
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import app.cards.model.GameType
import login.Button

/**
 * The function type lets an instance stand in wherever a three-argument lambda of this shape is
 * taken; one class serves every slot, so several instances may share one state object with
 * different slot values.
 */
class ButtonContentLambda(
    @JvmField val state: androidx.compose.runtime.MutableState<*>,  // 共享状态
    @JvmField val slot: Int,          // 0 获取验证码按钮, 1 验证并登录按钮, 2 重新获取按钮, 3 图片行, 4-7 玩法选项
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        // Both casts throw if the caller passes anything other than a Composer and a Number, and a
        // null argument also fails its cast.
        val comp = composer as androidx.compose.runtime.Composer
        val flags = (changed as Number).toInt()
        // This is true only when bit 0x10 of flags is set, bit 0x01 is clear, and comp.skipping returns
        // true. For example, flags 16 qualifies, while 17 or 0 never skips.
        val done = (flags and 0x11) == 16 && comp.skipping
        // When skipping, skipToGroupEnd keeps the content from the previous composition, so none
        // of the state reads below run on that pass.
        if (done) {
            comp.skipToGroupEnd()
            return Unit
        }
        // The state is read through this one reference, and each slot casts its value to a
        // different type, so a value of the wrong type fails only when the slot that casts it
        // runs.
        val st = state
        when (slot) {
            0 -> {
                // A null value throws here, because the cast is to a non-null Boolean. Each branch
                // passes its own key to startReplaceGroup and ends with endReplaceGroup(), so the calls stay paired on both
                // paths.
                if (st.value as Boolean) {
                    // The two branches use different keys, so when the Boolean flips the composer
                    // replaces the group's content instead of reusing the indicator's slots for
                    // the label.
                    comp.startReplaceGroup(-1967611142)
                    // While the Boolean is true, this call replaces the label and receives a 20 dp
                    // size modifier and Color.DarkGray.
                    H.ProgressIndicators.CircularProgressIndicator(
                        Modifier.size(20.dp),
                        Color.DarkGray,
                        2f,
                        0L,
                        0,
                        comp,
                        438,
                        24,
                    )
                    comp.endReplaceGroup()
                } else {
                    comp.startReplaceGroup(-1967284867)
                    H.Texts.Text(
                        "获取验证码",
                        null,
                        0L,
                        N0.ComposeUiUtils.toPackedInt(16),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        comp,
                        3078,
                        0,
                        131062,
                    )
                    comp.endReplaceGroup()
                }
            }

            1 -> {
                // Same pattern as slot 0, with group keys that differ from slot 0's keys, so the
                // two buttons' groups never share a key.
                if (st.value as Boolean) {
                    comp.startReplaceGroup(-1963905030)
                    H.ProgressIndicators.CircularProgressIndicator(
                        Modifier.size(20.dp),
                        Color.DarkGray,
                        2f,
                        0L,
                        0,
                        comp,
                        438,
                        24,
                    )
                    comp.endReplaceGroup()
                } else {
                    comp.startReplaceGroup(-1963578755)
                    H.Texts.Text(
                        "验证并登录",
                        null,
                        0L,
                        N0.ComposeUiUtils.toPackedInt(16),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        comp,
                        3078,
                        0,
                        131062,
                    )
                    comp.endReplaceGroup()
                }
            }

            2 -> {
                // Button.remainingSeconds is called on the same state for the text and again for
                // the color. A positive count such as 5 gives "5s 后重新获取" in the first color, while
                // 0 or less gives the plain retry label in the second color. The cast to
                // MutableState<Int> is unchecked at runtime because of generic erasure.
                H.Texts.Text(
                    if (Button.remainingSeconds(st as androidx.compose.runtime.MutableState<Int>) > 0) "${Button.remainingSeconds(st)}s 后重新获取" else "重新获取验证码",
                    null,
                    if (Button.remainingSeconds(st) > 0) d0.Colors.fromArgb(1442840575L) else d0.Colors.fromArgb(2583691263L),
                    N0.ComposeUiUtils.toPackedInt(13),
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    comp,
                    3072,
                    0,
                    131058,
                )
            }

            3 -> {
                // A null value is allowed and selects the fallback label; any other non-Bitmap
                // value throws at this cast.
                val bm = st.value as Bitmap?
                comp.startReplaceGroup(-1995114711)
                // Only the image call sits between startReplaceGroup and endReplaceGroup(). The fallback label below comes
                // after endReplaceGroup(), so it falls outside that pair.
                if (bm != null) {
                    // ContentScale.Fit keeps the bitmap's aspect ratio within the full width and
                    // the 520 dp height cap. For example, a bitmap twice as tall as it is wide on
                    // a 400 dp row is limited by height and draws 520 dp tall and about 260 dp
                    // wide.
                    H.Images.Image(
                        bm.asImageBitmap(),
                        "送模型前",
                        Modifier.fillMaxWidth().heightIn(max = 520.dp),
                        androidx.compose.ui.layout.ContentScale.Fit,
                        0,
                        comp,
                        0x61b0,
                        232,
                    )
                }
                comp.endReplaceGroup()
                // The fallback takes its color from the ColorScheme read through comp.consume of
                // H.LocalColorScheme.local; the cast to ColorScheme throws if that local holds
                // another type.
                if (bm == null) {
                    H.Texts.Text(
                        "(无 source.jpg)",
                        null,
                        (comp.consume(H.LocalColorScheme.local) as androidx.compose.material3.ColorScheme).noticeTextColor,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        comp,
                        6,
                        0,
                        0x1fffa,
                    )
                }
            }

            4 -> {
                // read only for its class-initialisation side effect
                GameTypeMenu.stableFlag
                // A null or different GameType leaves the label bare. When the state holds
                // GameType.DouDiZhu, this slot prefixes "✓ " and the other option slots print
                // their labels plain, so only the option that matches the value carries the mark.
                H.Texts.Text(
                    "${if (st.value as GameType? == GameType.DouDiZhu) "✓ " else ""}斗地主",
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    comp,
                    0,
                    0,
                    0x1fffe,
                )
            }

            5 -> {
                GameTypeMenu.stableFlag
                // Same check-mark rule as slot 4, compared against GameType.PaoDeKuai.
                H.Texts.Text(
                    "${if (st.value as GameType? == GameType.PaoDeKuai) "✓ " else ""}跑得快",
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    comp,
                    0,
                    0,
                    0x1fffe,
                )
            }

            6 -> {
                GameTypeMenu.stableFlag
                // Same check-mark rule, compared against GameType.GuanDan.
                H.Texts.Text(
                    "${if (st.value as GameType? == GameType.GuanDan) "✓ " else ""}掼蛋",
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    comp,
                    0,
                    0,
                    0x1fffe,
                )
            }

            else -> {
                // This else branch catches every slot not matched above, including negative values
                // and anything above 7, so any such slot shows the GameType.WuYiLingK option.
                GameTypeMenu.stableFlag
                H.Texts.Text(
                    "${if (st.value as GameType? == GameType.WuYiLingK) "✓ " else ""}五十K",
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    comp,
                    0,
                    0,
                    0x1fffe,
                )
            }
        }
        // Each branch that does not skip ends here with Unit, the same value the skip path
        // returns.
        return Unit
    }

}
