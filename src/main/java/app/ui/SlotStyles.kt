// The colour-scheme and typography entries the slot contents read, under the roles they draw.
package app.ui

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography

/**
 * Each getter returns the colour's packed ULong bits as a Long, not a Color. Callers must rebuild
 * the Color from those bits before drawing.
 */
internal val ColorScheme.hintTextColor: Long get() = onSurfaceVariant.value.toLong()
internal val ColorScheme.noticeTextColor: Long get() = error.value.toLong()
internal val ColorScheme.panelColor: Long get() = surfaceVariant.value.toLong()

internal val Typography.bodyStyle get() = bodySmall
internal val Typography.noteStyle get() = labelSmall
internal val Typography.headingStyle get() = titleSmall
