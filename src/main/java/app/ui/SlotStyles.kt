// The colour-scheme, typography, weight and alignment names the decompiled slot contents read (their obfuscated letters included).
package app.ui

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal val ColorScheme.hintTextColor: Long get() = onSurfaceVariant.value.toLong()
internal val ColorScheme.noticeTextColor: Long get() = error.value.toLong()
internal val ColorScheme.panelColor: Long get() = surfaceVariant.value.toLong()
internal val ColorScheme.s: Color get() = onSurfaceVariant

internal val Typography.bodyStyle get() = bodySmall
internal val Typography.noteStyle get() = labelSmall
internal val Typography.headingStyle get() = titleSmall
internal val Typography.h get() = titleMedium
internal val Typography.n get() = labelMedium

internal val FontWeight.Companion.e get() = FontWeight.Medium
internal val Alignment.Companion.m get() = Alignment.Start
internal val Color.Companion.c get() = Color.DarkGray
internal val Typography.l get() = bodySmall
internal val Typography.o get() = labelSmall
