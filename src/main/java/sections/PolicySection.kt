// A section of the user agreement and privacy policy: its numbered heading over its text (GameUiHelpers.LabeledText).
package sections

import androidx.compose.runtime.Composable
import app.game.ui.LabeledText

/**
 * Both strings are passed unchanged, so any numbering must already be in title.
 */
@Composable
fun PolicySection(title: String, text: String) = LabeledText(title, text)
