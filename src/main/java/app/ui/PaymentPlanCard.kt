/*
 * Renders one membership plan as a selectable card. PaymentPlanItem wraps PaymentPlanCard in a
 * Material Card whose border and fill switch on selected, then passes that flag down as
 * highlighted. PaymentPlanCard lays out the plan title, the optional badge and a validity line on
 * the left, with the price on the right. The validity line is chosen only from durationDays. Which
 * plan is selected belongs to the caller; a tap is only reported through onClick.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvovo.cardcounter.membership.PaymentPlan

/**
 * The ColumnScope receiver matches the content lambda of a Material Card, which is where
 * PaymentPlanItem calls it.
 */
@Composable
private fun ColumnScope.PaymentPlanCard(plan: PaymentPlan, highlighted: Boolean) {
    // SpaceBetween pushes the text column to the start and the price to the far end of the row.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = plan.title,
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // The badge and the spacer before it are built only when plan.badge is non-null,
                // so a plan without a badge leaves no gap after its title.
                plan.badge?.let { tag ->
                    Spacer(Modifier.width(8.dp))
                    // The badge's gradient background is clipped to its 4dp rounded shape, and its
                    // inner padding is applied inside that background.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .background(
                                Brush.horizontalGradient(listOf(AccentColor, AccentDarkColor))
                            )
                            .padding(horizontal = 6.dp, vertical = 2.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Text(
                            text = tag,
                            color = Color(0xFF1C1A18),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
            Spacer(Modifier.height(2.dp))
            // The validity text depends only on durationDays, never on the price or title.
            Text(
                text = when {
                    // -1 is the only value that gets the permanent text; any other negative number
                    // falls through to the 30-day text.
                    plan.durationDays == -1 -> "一次购买，永久有效"
                    // Any duration of a year or more shows the same 365-day text: 400 or 730 both
                    // show it, while 0 or 90 show the 30-day text.
                    plan.durationDays >= 365 -> "有效期 365 天，续费顺延"
                    else -> "有效期 30 天，续费顺延"
                },
                color = Color(0xFF999999),
                fontSize = 12.sp,
            )
        }
        // The price uses AccentDarkColor only while the plan is highlighted, which PaymentPlanItem
        // sets from its selected flag.
        Text(
            text = plan.priceText(),
            color = if (highlighted) AccentDarkColor else Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/** A plan in the page's list: [PaymentPlanCard] on a card, outlined in gold and tinted while selected. */
@Composable
fun PaymentPlanItem(plan: PaymentPlan, selected: Boolean, onClick: () -> Unit) {
    // The border and selectable are on the card's outer modifier, so the whole card is the tap
    // target. The border shape matches the card's 14dp corners. When the card is not selected, the
    // border is transparent.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .border(2.dp, if (selected) SelectedBorderColor else Color.Transparent, RoundedCornerShape(14.dp))
            .selectable(selected = selected, onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = if (selected) Color(0xFF3A3628) else CardColor),
    ) {
        PaymentPlanCard(plan, selected)
    }
}
