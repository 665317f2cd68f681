// Text sizes as packed TextUnits, and the section title drawn with an explicit composer, for the Java-built slot contents.
package N0

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * For example, toPackedInt(16) = 0x1_4180_0000, which Texts.unpackTextUnit reads back as 16.sp.
 */
object ComposeUiUtils {
    /** [sp] as TextUnit's packed value: the unit type Sp in bits 32..39, the float's bits below. */
    fun toPackedInt(sp: Int): Long = 0x1_0000_0000L or (sp.toFloat().toRawBits().toLong() and 0xFFFF_FFFFL)

    /**
     * Runs app.card.ui's TitleText in [composer] with 1 as its changed bits.
     */
    @Suppress("UNCHECKED_CAST")
    fun TitleText(text: String, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { app.card.ui.ComposeUiUtils.TitleText(text) }
        (content as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }
}
