/*
 * Renders one of two card bodies from a single class. The constructor that is called sets kind to
 * 0 or 1 and stores its two payloads untyped in first and second, and invoke casts them back
 * according to kind. Kind 0 draws an icon-and-title row whose colour and weight follow
 * highlighted. Kind 1 draws the AI coach heading with a badge, a summary and a full-width button.
 * Both the button's click handler and its label depend on highlighted. The casts in invoke only
 * hold because each constructor pairs its kind value with the matching payload types.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.coach.AiCoachInfo
import app.widget.ToggleLabelContent

/**
 * CardContent — 两种形式共用的内容 lambda 类，由 [kind] 选择形式。
 */
class CardContent
{
    // Set to 0 by the icon/title constructor and 1 by the lambda constructor; invoke treats any
    // value other than 0 as form B.
    val kind: Int
    // Holds an ImageVector in form A or the primary lambda in form B, so it is only safe to read
    // through the cast that matches kind.
    val first: Any?
    val highlighted: Boolean
    // Holds the title String in form A or the content lambda in form B.
    val second: Any?

    /** 形式 A：[icon] + [title] 一行，颜色与字重随 [highlighted] 变化 */
    constructor(icon: ImageVector, highlighted: Boolean, title: String)
    {
        kind = 0
        first = icon
        this.highlighted = highlighted
        second = title
    }

    /** 形式 B：AI 教练说明 + 按钮；按钮点击按 [highlighted] 选择 [primary] 或 [content] */
    constructor(
        primary: () -> Unit,
        content: () -> Unit,
        highlighted: Boolean,
    )
    {
        kind = 1
        this.highlighted = highlighted
        first = primary
        second = content
    }

    @Composable
    operator fun invoke()
    {
        if (kind == 0)
        {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.Start),
                verticalAlignment = Alignment.CenterVertically,
            )
            {
                // Highlighted entries take the theme primary colour, and others take onSurface;
                // the text colour two lines below uses the same rule, so icon and text always
                // match.
                val tint = if (highlighted) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
                Icon(imageVector = first as ImageVector, contentDescription = null, tint = tint)
                val textColor = if (highlighted) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
                // Weight is Normal when highlighted and Light otherwise, so the highlighted entry
                // reads heavier as well as coloured.
                Text(
                    text = second as String,
                    color = textColor,
                    fontWeight = if (highlighted) FontWeight.Normal else FontWeight.Light,
                )
            }
        }
        else
        {
            Column(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            )
            {
                // The cast checks only that the object is a zero-argument function, which the form
                // B constructor guarantees.
                @Suppress("UNCHECKED_CAST")
                val primary = first as () -> Unit
                @Suppress("UNCHECKED_CAST")
                val content = second as () -> Unit
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                )
                {
                    Text(
                        text = "开启 AI 教练",
                        fontWeight = FontWeight.Normal,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    // The background is applied before padding, so the orange-to-red gradient and
                    // its 10dp rounded shape cover the padded area around the badge text.
                    Text(
                        text = AiCoachInfo.badge,
                        modifier = Modifier
                            .background(
                                Brush.horizontalGradient(listOf(Color(0xFFFF9800), Color(0xFFE53935))),
                                RoundedCornerShape(10.dp),
                            )
                            .padding(horizontal = 8.dp, vertical = 3.dp),
                        color = Color.White,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
                Text(
                    text = AiCoachInfo.summary,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                // The handler is swapped by highlighted: false runs content and true runs primary.
                // For example, a card built with highlighted = true calls primary on click.
                Button(
                    onClick = if (!highlighted) content else primary,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF9800)),
                )
                {
                    // The label receives the same highlighted flag that chose the handler above
                    // and is invoked with the button's row scope.
                    ToggleLabelContent(highlighted, 2).invoke(this)
                }
            }
        }
    }
}
