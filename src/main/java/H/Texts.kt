// material3 Text for Java callers, which pass a composer and the packed $changed/$default ints.
package H

import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/** The parameters of material3 Text with its value classes unboxed; bit i of [default] means parameter i takes its default. */
object Texts {
    @JvmStatic
    fun Text(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?,
        fontWeight: FontWeight?, fontFamily: Any?, letterSpacing: Long, textDecoration: Any?,
        textAlign: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
        minLines: Int, onTextLayout: Any?, style: Any?,
        composer: Composer, changed: Int, changed1: Int, default: Int,
    ) {
        // Bit i set means parameter i (text is 0) takes Text's default. For example, default =
        // 0b100 sets only bit 2, so color becomes Unspecified.
        fun d(bit: Int) = default and (1 shl bit) != 0
        // A null modifier also falls back to Modifier, even with bit 1 clear.
        val m = if (d(1)) Modifier else modifier ?: Modifier
        // [color] is Color's packed value, used as given whenever bit 2 is clear.
        val c = if (d(2)) Color.Unspecified else Color(color.toULong())
        val fs = if (d(3)) TextUnit.Unspecified else unpackTextUnit(fontSize)
        // Value-class arguments arrive boxed as Any and are cast back, so an argument of the wrong
        // type throws ClassCastException.
        val fst = if (d(4)) null else fontStyle as FontStyle?
        val fw = if (d(5)) null else fontWeight
        val ff = if (d(6)) null else fontFamily as FontFamily?
        val ls = if (d(7)) TextUnit.Unspecified else unpackTextUnit(letterSpacing)
        val td = if (d(8)) null else textDecoration as TextDecoration?
        val ta = if (d(9)) null else textAlign as TextAlign?
        val lh = if (d(10)) TextUnit.Unspecified else unpackTextUnit(lineHeight)
        val ov = if (d(11)) TextOverflow.Clip else textOverflow(overflow)
        val sw = if (d(12)) true else softWrap
        val ml = if (d(13)) Int.MAX_VALUE else maxLines
        val mnl = if (d(14)) 1 else minLines
        @Suppress("UNCHECKED_CAST")
        val otl = if (d(15)) null else onTextLayout as ((TextLayoutResult) -> Unit)?
        val st = if (d(16)) null else style as TextStyle?

        val content: @Composable () -> Unit = {
            androidx.compose.material3.Text(
                text = text, modifier = m, color = c, fontSize = fs, fontStyle = fst, fontWeight = fw,
                fontFamily = ff, letterSpacing = ls, textDecoration = td, textAlign = ta, lineHeight = lh,
                overflow = ov, softWrap = sw, maxLines = ml, minLines = mnl,
                onTextLayout = otl, style = st ?: LocalTextStyle.current,
            )
        }
        // Runs the content in the caller's composer with 1 as its changed bits.
        @Suppress("UNCHECKED_CAST")
        (content as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }

    /** TextUnit.packedValue: bits 32..39 = type (0 unspecified, 1 sp, 2 em), low 32 bits = float bits */
    @JvmStatic
    fun unpackTextUnit(packed: Long): TextUnit {
        // For example, 0x1_4180_0000 has type 1 and float bits 0x41800000 = 16.0f, which gives
        // 16.sp.
        val v = Float.fromBits((packed and 0xFFFFFFFFL).toInt())
        // Only bits 32..39 are compared. Type 0 or any unknown type gives Unspecified.
        return when (packed and 0xFF00000000L) {
            0x100000000L -> v.sp
            0x200000000L -> v.em
            else -> TextUnit.Unspecified
        }
    }

    @JvmStatic
    fun textOverflow(v: Int): TextOverflow = when (v) {
        2 -> TextOverflow.Ellipsis
        3 -> TextOverflow.Visible
        else -> TextOverflow.Clip
    }
}
