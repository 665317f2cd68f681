// The invite page's cards: my code (copy, share), the stats, the code field with its bind button, my inviter and my invitees.
package app.invite.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.invite.model.InviteInfo
import app.theme.AppTheme
import com.talvovo.cardcounter.invite.InviteUser

/** A white card with [title] over [content]. */
@Composable
private fun InviteCard(title: String, content: @Composable () -> Unit) {
    // Fills the width on the panel background, so every invite card lines up the same.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        colors = CardDefaults.cardColors(containerColor = AppTheme.panelBackground),
    ) {
        // content() emits straight into this Column, so its children are also spaced 8 dp apart,
        // after the title.
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(title, color = AppTheme.TextMain, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            content()
        }
    }
}

/** My invite code, with 复制 ([onCopy]) and 分享 ([onShare]); both are given the code. */
@Composable
fun InviteCodeCard(info: InviteInfo, onCopy: (String) -> Any?, onShare: (String) -> Any?) {
    InviteCard("我的邀请码") {
        // The code is shown as stored, large and letter-spaced so each character reads apart.
        Text(
            info.myInviteCode,
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.Primary,
            fontWeight = FontWeight.Bold,
            fontSize = 32.sp,
            letterSpacing = 4.sp,
        )
        // The reward comes from info, so the text follows whatever the server reports per invite.
        Text("好友填写你的邀请码，双方各得${info.rewardDaysPerInvite}天会员", color = AppTheme.TextSecondary, style = MaterialTheme.typography.bodySmall)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Copy and share both receive info.myInviteCode. Their equal weights split the row in
            // half, and any value the callbacks return is ignored.
            OutlinedButton(
                onClick = { onCopy(info.myInviteCode) },
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = AppTheme.Primary),
            ) { Text("复制") }
            Button(
                onClick = { onShare(info.myInviteCode) },
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(containerColor = AppTheme.Primary),
            ) { Text("分享") }
        }
    }
}

/** The number of my invitees and the days of membership the invites gave me. */
@Composable
fun InviteStatsCard(info: InviteInfo) {
    InviteCard("邀请统计") {
        Row(Modifier.fillMaxWidth()) {
            // Two equal-weight columns, so each stat takes half the width whatever its digit
            // count.
            Stat(Modifier.weight(1f), info.totalInvitees.toString(), "已邀请好友")
            Stat(Modifier.weight(1f), info.totalRewardDays.toString(), "累计奖励天数")
        }
    }
}

@Composable
private fun Stat(modifier: Modifier, value: String, label: String) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = AppTheme.TextMain, fontWeight = FontWeight.Bold, fontSize = 24.sp)
        Text(label, color = AppTheme.TextSecondary, style = MaterialTheme.typography.bodySmall)
    }
}

/** The field for a friend's code ([code], [onCodeChange]) and 绑定 ([onSubmit]), which waits while [submitting]. */
@Composable
fun BindInviteCodeCard(rewardDays: Int, code: String, onCodeChange: (String) -> Unit, submitting: Boolean, onSubmit: () -> Unit) {
    InviteCard("填写邀请码") {
        Text("填写好友的邀请码，双方各得${rewardDays}天会员", color = AppTheme.TextSecondary, style = MaterialTheme.typography.bodySmall)
        // KeyboardType.Number only asks for a numeric keyboard. Nothing here limits the length or
        // the characters, and onCodeChange receives any text typed or pasted.
        OutlinedTextField(
            value = code,
            onValueChange = onCodeChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("请输入7位邀请码") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            enabled = !submitting,
        )
        // Disabled while submitting, so this button cannot start a second bind while one is in
        // flight.
        Button(
            onClick = onSubmit,
            modifier = Modifier.fillMaxWidth(),
            enabled = !submitting,
            colors = ButtonDefaults.buttonColors(containerColor = AppTheme.Primary),
        ) {
            // The spinner replaces the label at 18 dp, which keeps the button from growing during
            // the wait.
            if (submitting) CircularProgressIndicator(Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp) else Text("绑定")
        }
    }
}

/** The user whose code I bound. */
@Composable
fun InviterCard(inviter: InviteUser) {
    InviteCard("我的邀请人") { UserRow(inviter) }
}

/** The users who bound my code. */
@Composable
fun InvitedUsersList(users: List<InviteUser>) {
    InviteCard("我邀请的好友") {
        // The divider goes only between rows: 3 users give 2 dividers, and an empty list leaves
        // just the title.
        users.forEachIndexed { index, user ->
            if (index > 0) HorizontalDivider(color = AppTheme.Border)
            UserRow(user)
        }
    }
}

@Composable
private fun UserRow(user: InviteUser) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        // The name takes the remaining width, so the UID stays right-aligned however long the name
        // is.
        Text(user.displayName, Modifier.weight(1f), color = AppTheme.TextMain, style = MaterialTheme.typography.bodyLarge)
        Text("UID ${user.uid}", color = AppTheme.TextSecondary, style = MaterialTheme.typography.bodySmall)
    }
}
