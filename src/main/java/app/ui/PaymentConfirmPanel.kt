/*
 * Lays out the body of a payment confirmation dialog: a title, an explanatory note, an optional
 * plan line, the order id and two buttons sharing one row. It holds no state of its own.
 * Confirming and closing are handed to the caller's callbacks, so the caller decides what happens
 * to the order and when the panel goes away.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvovo.cardcounter.membership.PaymentPlan

@Composable
fun PaymentConfirmPanel(
    plan: PaymentPlan?,
    orderId: String,
    onConfirm: () -> Unit,
    onClose: () -> Unit
) {
    Column(modifier = Modifier.padding(24.dp)) {
        Text(
            "测试支付确认",
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium
        )
        Spacer(Modifier.height(12.dp))
        Text(
            "当前为 Mock 模式，不产生真实扣款。\n点击「确认支付」模拟完成支付流程。",
            color = Color(0xFF666666),
            style = MaterialTheme.typography.bodyMedium
        )
        // When plan is null, the plan line and its 6 dp spacer are both left out, but the order id
        // is still shown.
        if (plan != null) {
            Spacer(Modifier.height(6.dp))
            // Joins the plan title and its priceText() with a middle dot, in smaller grey text.
            Text(
                "${plan.title} · ${plan.priceText()}",
                color = Color(0xFF999999),
                fontSize = 11.sp,
                style = MaterialTheme.typography.bodySmall
            )
        }
        Spacer(Modifier.height(4.dp))
        Text(
            "订单号：$orderId",
            color = Color(0xFF999999),
            fontSize = 11.sp,
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(Modifier.height(20.dp))
        // Both buttons use weight 1f, so they split the row's width evenly after the 12 dp gap.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // The outlined button confirms, while the filled dark button closes the panel, so the
            // visually stronger button is the close action.
            OutlinedButton(onClick = onConfirm, modifier = Modifier.weight(1f)) {
                Text("确认支付")
            }
            Button(
                onClick = onClose,
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF111111))
            ) {
                Text("关闭")
            }
        }
    }
}
