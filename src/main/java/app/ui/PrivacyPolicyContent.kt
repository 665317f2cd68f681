/*
 * Builds dialog content in one of two forms, chosen by an integer kind that is set only by the two
 * secondary constructors. The plan constructor stores kind 0 with a plan, a price label and a
 * close callback in the untyped subject, detail and extra slots. The consent constructor stores
 * kind 1 with the agreement state and two contexts in those slots. invoke casts the slots back
 * according to kind, so each kind and its slot types must stay in step or a ClassCastException
 * follows. In the consent form, one MutableState<Boolean> is shared: the checkbox changes it and
 * the agree button is enabled only while it is true.
 */
package app.ui

import actions.ConsentAction
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talvovo.cardcounter.membership.PaymentPlan
import handlers.StateHandler
import sections.PolicySection

/**
 * Dialog content. Kind 0 shows the payment plan card; any other kind shows the
 * user agreement and privacy policy with its consent controls.
 */
@Suppress("UNCHECKED_CAST")
class PrivacyPolicyContent private constructor(
    val kind: Int,
    val subject: Any?,
    val detail: Any?,
    val extra: Any?,
    val onConfirm: () -> Unit,
) {
    /**
     * Stores kind 1. The decline button uses detail (context), and the agree button uses extra
     * (consentContext) together with onConfirm.
     */
    constructor(
        agreed: MutableState<Boolean>,
        context: Context,
        consentContext: Context,
        onConfirm: () -> Unit,
    ) : this(1, agreed, context, consentContext, onConfirm)

    /**
     * Stores kind 0, with onClose placed in extra and onConfirm kept in its own field. invoke then
     * passes onConfirm before onClose to PlanCardBody.
     */
    constructor(
        plan: PaymentPlan,
        priceLabel: String,
        onConfirm: () -> Unit,
        onClose: () -> Unit,
    ) : this(0, plan, priceLabel, onClose, onConfirm)

    @Composable
    operator fun invoke() {
        // Only 0 selects the plan card, and every other value falls into the consent form. Because
        // the primary constructor is private, callers can only produce kinds 0 and 1.
        when (kind) {
            // The card is full width and white with 16dp corners. Its body is the PlanCardBody
            // built from the cast slots.
            0 -> Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                content = PlanCardBody(subject as PaymentPlan, detail as String, onConfirm, extra as () -> Unit),
            )
            else -> {
                // Generics are erased at runtime, so this cast only checks that subject is a
                // MutableState. Reading agreed.value below subscribes this composition, so a
                // change to the state recomposes the checkbox and the agree button.
                val agreed = subject as MutableState<Boolean>
                // The outer column stacks the title, the scrollable text, the checkbox row and the
                // button row 12dp apart.
                Column(
                    modifier = Modifier.padding(horizontal = 18.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // align works here because the Text is inside a Column, and it centers only
                    // the title.
                    Text(
                        "\u7528\u6237\u534f\u8bae\u53ca\u9690\u79c1\u653f\u7b56",
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = Color(0xFF111111),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge,
                    )
                    // The fixed 280dp height plus verticalScroll lets the long text scroll inside
                    // the dialog while the checkbox and buttons stay in view. rememberScrollState
                    // keeps the scroll offset across recompositions.
                    Column(
                        modifier = Modifier.fillMaxWidth().height(280.dp).verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        // The introductory paragraph sits above the numbered sections and scrolls
                        // with them.
                        Text(
                            "\u6b22\u8fce\u4f7f\u7528\u81f3\u5c0a\u8bb0\u724c\u5668\uff01\n\n\u6211\u4eec\u975e\u5e38\u91cd\u89c6\u60a8\u7684\u9690\u79c1\u4fdd\u62a4\u3002\u5728\u4f7f\u7528\u672c\u5e94\u7528\u524d\uff0c\u8bf7\u4ed4\u7ec6\u9605\u8bfb\u4ee5\u4e0b\u7528\u6237\u534f\u8bae\u53ca\u9690\u79c1\u653f\u7b56\uff1a",
                            color = Color(0xFF222222),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // Each PolicySection takes a heading string and a body string. The number
                        // is part of the heading text itself, so inserting a section means
                        // renumbering the later headings by hand.
                        PolicySection(
                            "1. \u4fe1\u606f\u6536\u96c6",
                            "\u4e3a\u63d0\u4f9b\u8d26\u6237\u548c\u4f1a\u5458\u670d\u52a1\u3001\u4f18\u5316\u4ea7\u54c1\u6027\u80fd\uff0c\u6211\u4eec\u4f1a\u6536\u96c6\uff1a\n\u00b7 \u60a8\u7684\u624b\u673a\u53f7\uff08\u7528\u4e8e\u767b\u5f55\uff09\uff1b\n\u00b7 \u4f1a\u5458\u6709\u6548\u671f\u3001\u8d2d\u4e70\u8bb0\u5f55\u7b49\u5fc5\u8981\u8d26\u6237\u4fe1\u606f\uff1b\n\u00b7 \u8bbe\u5907\u6807\u8bc6\u7b26\uff08\u4ec5\u9632\u6b62\u6ee5\u7528\uff0c\u975e\u8de8\u5e94\u7528\u8ffd\u8e2a\uff09\uff1b\n\u00b7 \u53cb\u76df + SDK \u4f1a\u6536\u96c6\u8bbe\u5907\u4fe1\u606f\u3001\u7f51\u7edc\u4fe1\u606f\u3001\u5e94\u7528\u8fd0\u884c\u65e5\u5fd7\uff08\u7528\u4e8e\u6027\u80fd\u76d1\u63a7\u4e0e\u7edf\u8ba1\u5206\u6790\uff09\u3002",
                        )
                        PolicySection(
                            "2. \u6570\u636e\u5b58\u50a8",
                            "\u00b7 \u8d26\u6237\u76f8\u5173\u6570\u636e\u4f1a\u52a0\u5bc6\u5b58\u50a8\u5728\u670d\u52a1\u5668\uff0c\u4fbf\u4e8e\u591a\u8bbe\u5907\u4f7f\u7528\uff1b\n\u00b7 \u6e38\u620f\u8bb0\u724c\u6570\u636e\u4ec5\u4fdd\u5b58\u5728\u672c\u5730\uff0c\u4e0d\u4f1a\u4e0a\u62a5\uff1b\n\u00b7 \u5c4f\u5e55\u5f55\u5236\u4ec5\u5728\u672c\u5730\u5b9e\u65f6\u5904\u7406\uff0c\u4e0d\u5b58\u50a8\u4e0d\u4e0a\u4f20\uff1b\n\u00b7 \u53cb\u76df + SDK \u6570\u636e\u4ec5\u7528\u4e8e\u4ea7\u54c1\u4f18\u5316\uff0c\u4e0d\u7528\u4e8e\u5e7f\u544a\u3002",
                        )
                        PolicySection(
                            "3. \u7b2c\u4e09\u65b9\u670d\u52a1",
                            "\u6211\u4eec\u53ef\u80fd\u4f7f\u7528\u4ee5\u4e0b\u7b2c\u4e09\u65b9\u670d\u52a1\uff1a\n\u00b7 \u77ed\u4fe1\u670d\u52a1\uff1a\u7528\u4e8e\u624b\u673a\u53f7\u9a8c\u8bc1\uff1b\n\u00b7 \u652f\u4ed8\u5e73\u53f0\uff1a\u7528\u4e8e\u4f1a\u5458\u8d2d\u4e70\uff1b\n\u00b7 \u53cb\u76df + SDK\uff1a\u5e94\u7528\u6027\u80fd\u76d1\u63a7\u3001\u5d29\u6e83\u5206\u6790\u3001\u4f7f\u7528\u7edf\u8ba1\uff08\u65e0\u5e7f\u544a\u63a8\u9001\uff09\u3002",
                        )
                        PolicySection(
                            "4. \u6743\u9650\u4f7f\u7528",
                            "\u672c\u5e94\u7528\u4f7f\u7528\u4ee5\u4e0b\u7cfb\u7edf\u6743\u9650\uff1a\n\u00b7 \u5c4f\u5e55\u5f55\u5236\uff08MediaProjection\uff09\uff1a\u7528\u4e8e\u5b9e\u65f6\u6355\u83b7\u6e38\u620f\u753b\u9762\u5e76\u5728\u672c\u5730\u8fdb\u884c\u81ea\u52a8\u8bb0\u724c\uff0c\u753b\u9762\u6570\u636e\u4e0d\u5b58\u50a8\u3001\u4e0d\u4e0a\u4f20\uff1b\n\u00b7 \u65e0\u969c\u788d\u670d\u52a1\uff08\u53ef\u9009\uff09\uff1a\u4ec5\u5728\u9009\u62e9\u300c\u5929\u5929\u6597\u5730\u4e3b\uff08\u5fae\u4fe1\u5c0f\u7a0b\u5e8f\uff09\u300d\u7b49\u7279\u5b9a\u6e38\u620f\u5ba2\u6237\u7aef\u65f6\u9700\u8981\u5f00\u542f\uff0c\u7528\u4e8e\u901a\u8fc7\u7cfb\u7edf\u622a\u56fe\u901a\u9053\u83b7\u53d6\u6e05\u6670\u5c4f\u5e55\u753b\u9762\uff1b\u672c\u670d\u52a1\u4e0d\u8bfb\u53d6\u4efb\u4f55\u754c\u9762\u6587\u5b57\uff0c\u4e0d\u64cd\u4f5c\u4efb\u4f55\u63a7\u4ef6\uff0c\u4e0d\u6536\u96c6\u4e2a\u4eba\u9690\u79c1\u6570\u636e\uff1b\n\u00b7 \u60ac\u6d6e\u7a97\uff1a\u7528\u4e8e\u5728\u6e38\u620f\u754c\u9762\u4e0a\u65b9\u663e\u793a\u8bb0\u724c\u6d6e\u7a97\u3002\n\n\u672c\u5e94\u7528\u4e0d\u8bf7\u6c42\u76f8\u673a\u3001\u9ea6\u514b\u98ce\u3001\u4f4d\u7f6e\u3001\u901a\u8baf\u5f55\u7b49\u5176\u4ed6\u654f\u611f\u6743\u9650\u3002",
                        )
                        PolicySection(
                            "5. \u8f6f\u4ef6\u7248\u6743\u58f0\u660e",
                            "\u672c\u8f6f\u4ef6\u7248\u6743\u5f52\u539f\u5f00\u53d1\u8005\u6240\u6709\uff0c\u7528\u6237\u4e0b\u8f7d\u4f7f\u7528\u7684\u98ce\u9669\u7531\u7528\u6237\u81ea\u884c\u627f\u62c5\uff0c\u8bf7\u9075\u5b88\u8f6f\u4ef6\u4f7f\u7528\u534f\u8bae\u89c4\u5b9a\u3002\n\n\u5982\u679c\u60a8\u8ba4\u4e3a\u672c APP \u63d0\u4f9b\u7684\u8f6f\u4ef6\u4fb5\u72af\u4e86\u60a8\u7684\u77e5\u8bc6\u4ea7\u6743\u6216\u5176\u4ed6\u5408\u6cd5\u6743\u76ca\uff0c\u8bf7\u53ca\u65f6\u8054\u7cfb\u6211\u4eec\uff0c\u6211\u4eec\u5c06\u5728\u6536\u5230\u901a\u77e5\u540e\u53ca\u65f6\u6838\u5b9e\u5e76\u91c7\u53d6\u76f8\u5e94\u63aa\u65bd\u3002",
                        )
                        // This is the last section inside the scrolling area, and nothing after it
                        // scrolls.
                        PolicySection(
                            "6. \u534f\u8bae\u4e0e\u6743\u5229",
                            "\u60a8\u53ef\u968f\u65f6\u6ce8\u9500\u8d26\u6237\u4ee5\u505c\u6b62\u4fe1\u606f\u6536\u96c6\u3002\u6211\u4eec\u4e0d\u4f1a\u5c06\u4fe1\u606f\u7528\u4e8e\u5e7f\u544a\u63a8\u9001\u3001\u7528\u6237\u753b\u50cf\u6216\u5176\u4ed6\u5546\u4e1a\u7528\u9014\u3002\n\n\u7ee7\u7eed\u4f7f\u7528\u672c\u5e94\u7528\u5373\u8868\u793a\u60a8\u540c\u610f\u4e0a\u8ff0\u7528\u6237\u534f\u8bae\u53ca\u9690\u79c1\u653f\u7b56\u3002",
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Because remember has no key, the handler object is created once and
                        // keeps the agreed instance from the first composition for as long as this
                        // position stays in the composition.
                        Checkbox(
                            checked = agreed.value,
                            onCheckedChange = remember { StateHandler(agreed, 5) },
                        )
                        // This is a fixed 8dp gap between the box and its label.
                        Spacer(Modifier.width(8.dp))
                        // The label has no click handling, so only the checkbox itself toggles the
                        // state.
                        Text(
                            "\u6211\u5df2\u9605\u8bfb\u5e76\u540c\u610f\u4e0a\u8ff0\u7528\u6237\u534f\u8bae\u53ca\u9690\u79c1\u653f\u7b56",
                            color = Color(0xFF222222),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    // Both buttons use weight 1f, so they split the row width equally with a 12dp
                    // gap between them.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // This is a non-null cast, so a missing context throws here rather than
                        // when the button is clicked.
                        val context = detail as Context
                        // The thunk is rebuilt only when context changes. The decline button uses
                        // pink and red tones and is always enabled.
                        Button(
                            onClick = remember(context) { ContextThunk(context, 3) },
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(0xFFF3D7D7),
                                contentColor = Color(0xFFB24A4A),
                            ),
                            content = PrivacyButtonContent.decline,
                        )
                        val consentContext = extra as Context
                        // Keying remember on both consentContext and onConfirm rebuilds the
                        // ConsentAction whenever either changes, so it never holds an old
                        // callback. While agreed.value is false, the button uses the grey disabled
                        // colors and clicks are ignored; checking the box enables it on the next
                        // recomposition.
                        Button(
                            onClick = remember(consentContext, onConfirm) { ConsentAction(consentContext, onConfirm) },
                            modifier = Modifier.weight(1f),
                            enabled = agreed.value,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(0xFF3C3C3C),
                                contentColor = Color.White,
                                disabledContainerColor = Color(0xFFBDBDBD),
                                disabledContentColor = Color.White,
                            ),
                            content = PrivacyButtonContent.agree,
                        )
                    }
                }
            }
        }
    }
}
