/*
 * Renders a count as one Text inside an existing composition, choosing the suffix and font weight
 * from variant. It is a plain function object: callers construct it with a count and a variant,
 * then invoke it with a composer.
 */
package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight

// Even variants are the filled-button labels, odd ones the outlined-button labels.
class CountLabelButton(
    val count: Int,
    val variant: Int,
) : (Any?, Composer, Int) -> Unit {
    /**
     * scope is never read; the output depends only on count, variant and the skip check on
     * repeatCount.
     */
    override fun invoke(scope: Any?, composer: Composer, repeatCount: Int) {
        when (variant) {
            // Skips only when bit 0x10 is set, bit 0x01 is clear and the composer reports
            // skipping. For example, 16 gives 16 and may skip, while 17 gives 17 and 0 gives 0, so
            // both render.
            0 -> if ((repeatCount and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composer.renderContent { Text("${count}人", fontWeight = FontWeight.Bold) }
            }
            1 -> if ((repeatCount and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composer.renderContent { Text("${count}人") }
            }
            2 -> if ((repeatCount and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composer.renderContent { Text("${count}张", fontWeight = FontWeight.Bold) }
            }
            3 -> if ((repeatCount and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composer.renderContent { Text("${count}张") }
            }
            4 -> if ((repeatCount and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Variant 4 and every value outside 0 to 4 show the bare number, so count 12 shows
                // as "12". Only variant 4 makes it semi-bold.
                composer.renderContent { Text(count.toString(), fontWeight = FontWeight.SemiBold) }
            }
            else -> if ((repeatCount and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composer.renderContent { Text(count.toString()) }
            }
        }
    }
}
