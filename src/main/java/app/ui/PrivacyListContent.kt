/*
 * Adds a fixed sequence of items to a lazy list when invoked with its LazyListScope: a leading
 * static item, an account row, a membership row, a middle static item, a settings block, a footer
 * text item, and two closing static items. The constructor values are only passed on into the item
 * objects built here, and the class holds no mutable state of its own. Each call appends the same
 * eight items, so on-screen order follows the order of the item calls.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import model.AccountInfo

/** Fills the lazy column with its fixed items and the item groups built from these values. */
class PrivacyListContent(
    val account: AccountInfo,
    val accountLabel: String,
    val membershipLabel: String,
    val settingsLabel: String,
    val footerText: String,
    val onAccountAction: () -> Unit,
    val onMembershipAction: () -> Unit,
    val onFirstOption: () -> Unit,
    val onSecondOption: () -> Unit,
    val onThirdOption: () -> Unit,
    val onFourthOption: () -> Unit,
    val onFifthOption: () -> Unit,
    val onSixthOption: () -> Unit,
    val onSeventhOption: () -> Unit,
    val onEighthOption: () -> Unit,
    val onFirstToggle: (Boolean) -> Unit,
    val onSecondToggle: (Boolean) -> Unit,
    val onThirdToggle: (Boolean) -> Unit,
    val onFourthToggle: (Boolean) -> Unit,
    val onFifthToggle: (Boolean) -> Unit,
    val onSixthToggle: (Boolean) -> Unit,
    val showAccount: Boolean,
    val signedIn: Boolean,
    val membershipActive: Boolean,
    val firstToggle: Boolean,
    val secondToggle: Boolean,
    val thirdToggle: Boolean,
    val fourthToggle: Boolean,
    val fifthToggle: Boolean,
    val sixthToggle: Boolean,
) : (LazyListScope) -> Unit {
    /**
     * Each call appends exactly eight items, so calling it twice on one scope produces every item
     * twice.
     */
    override fun invoke(iColumn: LazyListScope) {
        iColumn.item(content = PrivacyListItems.leading)
        // The flags and labels are read when the list content is built, so showing a new value
        // needs a new PrivacyListContent.
        val accountItem = AccountItem(showAccount, onAccountAction, signedIn, account, accountLabel)
        // composableLambdaInstance wraps the item object as composable content, with its own
        // constant key and tracking set to true.
        iColumn.item(content = composableLambdaInstance(-2099769672, true, accountItem))
        val membershipItem = LabeledActionItem(onMembershipAction, membershipActive, membershipLabel, 1)
        iColumn.item(content = composableLambdaInstance(-2010622889, true, membershipItem))
        iColumn.item(content = PrivacyListItems.middle)
        // Arguments are positional and interleave each toggle value with its callback, and
        // signedIn sits between the sixth toggle callback and the seventh option. Any reordering
        // must match SettingsItem's parameter list exactly.
        val settingsItem = SettingsItem(
            settingsLabel,
            onFirstOption,
            onSecondOption,
            onThirdOption,
            onFourthOption,
            onFifthOption,
            onSixthOption,
            firstToggle,
            onFirstToggle,
            secondToggle,
            onSecondToggle,
            thirdToggle,
            onThirdToggle,
            fourthToggle,
            onFourthToggle,
            fifthToggle,
            onFifthToggle,
            signedIn,
            onSeventhOption,
            sixthToggle,
            onSixthToggle,
            onEighthOption,
        )
        iColumn.item(content = composableLambdaInstance(-1832329323, true, settingsItem))
        val footerItem = TextItem(footerText, 2)
        iColumn.item(content = composableLambdaInstance(-1743182540, true, footerItem))
        // The shared static items from PrivacyListItems close the list after the footer.
        iColumn.item(content = PrivacyListItems.trailing)
        iColumn.item(content = PrivacyListItems.closing)
    }
}
