/*
 * Renders a fixed set of small Compose pieces (screen titles, back-arrow icons, dialog texts and
 * one rule-settings panel), chosen by an integer index fixed at construction. Each shared instance
 * in the companion wraps one index. Because the class is itself a function of Composer and Int, an
 * instance can be passed wherever such a slot block is expected. That call forwards to the
 * composable invoke, which picks the content with a when on the index. The only state touched is
 * the "ai_coach_rules" shared preferences, which the rule-settings panel reads and writes.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.card.ui.ComposeUiUtils.SwitchRow
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import theme.BackIconTint

/**
 * The index never changes after construction, so each instance always draws the same content.
 */
internal class SharedSlotContent(private val index: Int) : (Composer, Int) -> Unit {
	companion object {
		/**
		 * JvmField exposes each shared instance as a static field instead of through a getter.
		 */
		@JvmField
		internal val debugLogScreen = SharedSlotContent(0)
		@JvmField
		internal val backButton = SharedSlotContent(1)
		@JvmField
		internal val backToListButton = SharedSlotContent(2)
		@JvmField
		internal val stopTokenDialog = SharedSlotContent(3)
		@JvmField
		internal val stopConfirmDialog = SharedSlotContent(4)
		@JvmField
		internal val superMemberDialog = SharedSlotContent(5)
		@JvmField
		internal val backFromMemberButton = SharedSlotContent(6)
		@JvmField
		internal val backFromSettingsButton = SharedSlotContent(7)
		@JvmField
		internal val backWithPaddingButton = SharedSlotContent(8)
		@JvmField
		internal val ruleListDialog = SharedSlotContent(9)
		@JvmField
		internal val ruleSettingsScreen = SharedSlotContent(10)
		@JvmField
		internal val backFromRulesButton = SharedSlotContent(11)
		@JvmField
		internal val phoneNumberDialog = SharedSlotContent(12)
		@JvmField
		internal val enterPhoneDialog = SharedSlotContent(13)
		@JvmField
		internal val smsCodeDialog = SharedSlotContent(14)
		@JvmField
		internal val enterCodeDialog = SharedSlotContent(15)
		@JvmField
		internal val superMemberSuccessDialog = SharedSlotContent(16)
		@JvmField
		internal val backButtonTop = SharedSlotContent(17)
		@JvmField
		internal val openSuccessDialog = SharedSlotContent(18)
		@JvmField
		internal val debugRecordDialog = SharedSlotContent(19)
		@JvmField
		internal val backButtonRecords = SharedSlotContent(20)
		@JvmField
		internal val clearAllDebugDialog = SharedSlotContent(21)
		@JvmField
		internal val deleteScreenshotDialog = SharedSlotContent(22)
		@JvmField
		internal val backButtonConfirm = SharedSlotContent(23)
		@JvmField
		internal val recognitionRegionDialog = SharedSlotContent(24)
		@JvmField
		internal val backFromRegion = SharedSlotContent(25)
		@JvmField
		internal val configListDialog = SharedSlotContent(26)
		@JvmField
		internal val contactUsText = SharedSlotContent(27)
		@JvmField
		internal val debugDeveloperOptions = SharedSlotContent(28)
		@JvmField
		internal val defaultBackButton = SharedSlotContent(29)
	}

	/** Draws this slot's content; a composable lambda holder calls it as its block. */
	@Suppress("UNCHECKED_CAST")
	override fun invoke(composer: Composer, changed: Int) {
		// Wraps the composable overload in a composable lambda, then calls it as a plain
		// two-argument function with the given composer and a changed value of 1, so the incoming
		// changed argument is not passed on.
		val content: @Composable () -> Unit = { invoke() }
		(content as Function2<Composer, Int, Unit>).invoke(composer, 1)
	}

	/**
	 * The JVM name content keeps this composable overload's JVM signature apart from the
	 * two-argument override above.
	 */
	@JvmName("content")
	@Composable
	operator fun invoke() {
		// Several indices draw the same thing. Indices 1, 6, 7, 11, 20, 23 and 25 match the else
		// branch, 8 and 17 differ from it only in tint, and 9 and 26 show the same text.
		when (index) {
			0 -> {
				Text("AI 调试日志")
			}
			1 -> {
				Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回")
			}
			2 -> {
				Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回列表")
			}
			3 -> {
				Text("停止记牌")
			}
			4 -> {
				Text("停止后将关闭屏幕识别和浮窗显示，当前记牌数据将被清除。确定要停止吗？")
			}
			5 -> {
				// The medium font weight passed below overrides whatever weight titleMedium
				// carries.
				val style = MaterialTheme.typography.titleMedium
				Text(
					text = "开通超级会员",
					fontWeight = FontWeight.Medium,
					style = style,
				)
			}
			6 -> {
				Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回")
			}
			7 -> {
				Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回")
			}
			8 -> {
				Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回", tint = BackIconTint)
			}
			9 -> {
				Text("配置清单")
			}
			10 -> {
				// This is the only branch with its own layout and state: a padded column holding a
				// caption and two switch rows, spaced 4 dp apart.
				Column(
					modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
					horizontalAlignment = Alignment.Start,
					verticalArrangement = Arrangement.spacedBy(4.dp),
				) {
					val style = MaterialTheme.typography.labelMedium
					Text(
						text = "规则设置",
						color = MaterialTheme.colorScheme.onSurfaceVariant,
						fontWeight = FontWeight.Medium,
						style = style,
					)
					val context = LocalContext.current
					// Switch states are read once per context from the rule preferences
					val boolean = remember(context) {
						// Mode 0 is the value of Context.MODE_PRIVATE, so this opens the same
						// preferences file that the write below uses.
						val prefs = context.getSharedPreferences("ai_coach_rules", 0)
						// A missing key counts as enabled, so the switch starts on before anything
						// has been saved.
						prefs.getBoolean("triple_with_pair", true)
					}
					// The callback saves the new value with apply, which updates the in-memory
					// preferences at once and writes to disk in the background.
					SwitchRow("支持三带对", boolean) { checked: Boolean ->
						context.getSharedPreferences("ai_coach_rules", Context.MODE_PRIVATE).edit()
							.putBoolean("triple_with_pair", checked).apply()
					}
					// This is the same lookup as above for the second rule key, also keyed on
					// context, so it runs again only when the context changes.
					val four = remember(context) {
						val prefs2 = context.getSharedPreferences("ai_coach_rules", 0)
						prefs2.getBoolean("four_with_two", true)
					}
					SwitchRow("支持四带二", four) { checked: Boolean ->
						context.getSharedPreferences("ai_coach_rules", Context.MODE_PRIVATE).edit()
							.putBoolean("four_with_two", checked).apply()
					}
				}
			}
			11 -> {
				Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回")
			}
			12 -> {
				Text("手机号")
			}
			13 -> {
				Text("请输入手机号")
			}
			14 -> {
				Text("短信验证码")
			}
			15 -> {
				Text("请输入 6 位验证码")
			}
			// Unlike index 5, this title uses dark gray text and the default text style rather
			// than titleMedium.
			16 -> {
				Text(
					text = "开通超级会员",
					color = Color.DarkGray,
					fontWeight = FontWeight.Medium,
				)
			}
			// This matches the icon for index 8 except that the tint is Color.DarkGray.
			17 -> {
				Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回", tint = Color.DarkGray)
			}
			18 -> {
				Text("开通成功")
			}
			19 -> {
				Text("识别调试记录")
			}
			20 -> {
				Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回")
			}
			21 -> {
				Text("清空全部调试记录？")
			}
			22 -> {
				Text("将删除当前已保存的截图与识别说明（与「新一局」清空效果相同）。不可恢复。")
			}
			23 -> {
				Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回")
			}
			24 -> {
				Text("识别区配置")
			}
			25 -> {
				Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回")
			}
			26 -> {
				Text("配置清单")
			}
			27 -> {
				// This is the only branch that sets an explicit font size (13 sp) and padding (14
				// dp horizontal, 8 dp vertical) on a text.
				Text(
					text = "联系我们->",
					modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
					color = Color.DarkGray,
					fontSize = 13.sp,
					fontWeight = FontWeight.Medium,
				)
			}
			28 -> {
				Text(
					text = "调试与开发者选项",
					fontWeight = FontWeight.Medium,
				)
			}
			else -> {
				// Reached for index 29 (defaultBackButton) and for any index not listed above.
				Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回")
			}
		}
	}
}
