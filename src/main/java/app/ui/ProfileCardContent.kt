/*
 * Renders a clickable profile row with an avatar, a label chosen by the auth state, a UID line and
 * a trailing spinner or chevron. The class captures its inputs at construction and draws them when
 * invoked as a composable inside a card's column. For a signed-in user the phone number is masked
 * and the userId is hashed into a seven-digit UID; otherwise uidText is shown as given.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.session.AuthState
import app.session.CheckingState
import app.session.LoggedInState
import app.session.LoggedOutState
import com.talvovo.cardcounter.R

/**
 * Holds one snapshot of the card's inputs as plain vals, so showing new state needs a new
 * instance.
 */
class ProfileCardContent(
    val isLoading: Boolean,
    val onClick: () -> Unit,
    val hideChevron: Boolean,
    val loginState: AuthState,
    val uidText: String,
) {
    val avatarResId: Int = R.drawable.avatar_placeholder

    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = !isLoading, onClick = onClick)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier.size(54.dp).clip(RoundedCornerShape(27)),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(avatarResId),
                    contentDescription = "头像",
                    modifier = Modifier.size(54.dp),
                    contentScale = ContentScale.Crop,
                )
            }
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                val label = when (loginState) {
                    is LoggedInState -> {
                        val phone = loginState.phone
                        // A null or blank phone falls back to a placeholder label instead of being
                        // masked.
                        if (phone != null && !phone.isBlank()) {
                            // 手机号脱敏：保留前三位与后四位
                            var maskedPhone = phone.trim()
                            val digits = maskedPhone.filter { it.isDigit() }
                            // Non-digit characters such as spaces or a leading plus are dropped
                            // first; the number is masked only when more than four digits remain,
                            // otherwise the trimmed input is shown unchanged.
                            if (digits.length > 4) {
                                val lastFour = digits.takeLast(4)
                                // Example: "+86 138 1234 5678" gives the digits 8613812345678, the
                                // leading 86 is dropped and the result is 138****5678. An 11-digit
                                // number keeps its first three digits, and other lengths above
                                // nine drop two leading digits, so 0212345678 becomes 123****5678.
                                maskedPhone = if (digits.startsWith("86") && digits.length >= 12) {
                                    digits.drop(2).take(3) + "****" + lastFour
                                } else if (digits.length == 11) {
                                    digits.take(3) + "****" + lastFour
                                } else {
                                    (if (digits.length > 9) digits.drop(2) else digits).take(3) + "****" + lastFour
                                }
                            }
                            maskedPhone
                        } else {
                            "（无手机号）"
                        }
                    }
                    CheckingState -> "检查登录状态中..."
                    LoggedOutState -> "立即登录"
                    else -> throw NoWhenBranchMatchedException()
                }
                Text(
                    text = label,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                // The caller's uidText is kept unless the user is signed in with a non-null
                // userId.
                var uidLine = uidText
                if (loginState is LoggedInState) {
                    val userId = loginState.userId
                    if (userId != null) {
                        // 由 userId 计算固定的 7 位数字 UID
                        val compact = userId.uppercase().replace("-", "")
                        // Case folding and hyphen removal make formatting variants of one id hash
                        // alike; the multiply-by-31 hash wraps silently on Long overflow.
                        var hash = 0L
                        for (ch in compact) {
                            hash = hash * 31L + ch.code
                        }
                        // toULong turns a negative hash into a large unsigned value, so the
                        // remainder lies in 0..8999999 and adding 1000000 always gives seven
                        // digits. Example: id "ab" becomes AB, hash 65*31+66 = 2081, UID 1002081.
                        uidLine = "UID: " + ((hash.toULong() % 9000000uL).toInt() + 1000000).toString()
                    }
                }
                Text(
                    text = uidLine,
                    color = Color(0xFF8A8A8A),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The spinner takes the chevron's place while loading, so hideChevron only matters
            // when not loading.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = Color(0xFFB0B0B0),
                    strokeWidth = 2.dp,
                )
            } else if (!hideChevron) {
                Icon(
                    imageVector = Icons.Filled.ChevronRight,
                    contentDescription = null,
                    tint = Color(0xFFB0B0B0),
                )
            }
        }
    }
}
