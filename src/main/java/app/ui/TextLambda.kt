/*
 * Draws one of three text styles chosen by kind. It also works as a plain function value that
 * takes a scope, a Composer and change flags, so it can stand in for a composable content lambda.
 * That function form hands off to renderContent on the composer, which calls the composable draw
 * method with Unit in place of a null scope.
 */
package app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * [kind] 0：圆角卡片内的 [text]；1：按钮文字；其他：[text] 非空时显示灰色提示文字。
 */
class TextLambda(
    val text: String?,
    val kind: Int,
) : (Any?, Composer, Int) -> Unit {
    /** Draws the text as a composable lambda's block does (a list item's content: the scope, the composer, the flags). */
    override fun invoke(scope: Any?, composer: Composer, changed: Int) = composer.renderContent { invoke(scope ?: Unit) }

    /**
     * The distinct JVM name keeps this composable overload from clashing in signature with the
     * three-argument invoke.
     */
    @JvmName("draw")
    @Composable
    operator fun invoke(scope: Any) {
        when (kind) {
            0 -> {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    color = MaterialTheme.colorScheme.primaryContainer,
                    tonalElevation = 0.dp,
                    shadowElevation = 0.dp,
                ) {
                    SurfaceTextLambda(text, 0).invoke()
                }
            }
            1 -> {
                // Kind 1 requires a non-null text; a null text throws here.
                Text(text!!, style = MaterialTheme.typography.labelMedium)
            }
            else -> {
                // For any other kind, a null text draws nothing, so the item takes no space.
                if (text != null) {
                    Text(
                        text,
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                        color = Color(0xFF8A8A8A),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}
