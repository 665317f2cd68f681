/*
 * Packs several one-argument UI callbacks into one class. Each instance stores a kind and two
 * captured values, and invoke casts them and its argument to the types that kind needs. The kinds
 * copy or share an invite code, fill a lazy list with record rows, mirror a toggle, build a
 * WebView, save a play-zone mode, or move a record detail to another id.
 */
package app.invite.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import app.invite.model.InviteInfo

import app.ui.RecordRow
import app.ui.RecordDetail

// Single-argument callbacks; [kind] selects which body runs.
class InviteActions : (Any?) -> Any? {
    /**
     * Set at construction and never changed. Values 0 to 5 each have their own branch, and any
     * other value runs the record-detail branch.
     */
    val kind: Int
    val first: Any?
    val second: Any?

    constructor(context: Context, second: Any?, kind: Int) {
        this.kind = kind
        this.first = context
        this.second = second
    }

    /**
     * Fills the same fields as the other constructor, with the arguments in another order. Kinds
     * 0, 1 and 5 need first to be a Context.
     */
    constructor(second: Any?, kind: Int, first: Any?) {
        this.kind = kind
        this.second = second
        this.first = first
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val code = arg as String
                (second as ClipboardManager).setText(AnnotatedString(code))
                Toast.makeText(first as Context, "邀请码已复制", Toast.LENGTH_SHORT).show()
                Unit
            }
            1 -> {
                val code = arg as String
                val ownDay = (second as InviteInfo).rewardDaysPerInvite
                val ctx = first as Context
                // maxOf keeps the advertised reward at one day or more: a rewardDaysPerInvite of 0
                // or -3 shows 1, while 7 shows 7.
                val text = "【至尊记牌器】邀你一起玩！斗地主、跑得快自动记牌，超好用！填写我的邀请码【$code】可领取${maxOf(1, ownDay)}天会员\n\nhttps://www.invite.example/"
                val share = Intent(Intent.ACTION_SEND).apply { type = "text/plain"; putExtra(Intent.EXTRA_TEXT, text); putExtra(Intent.EXTRA_SUBJECT, "至尊记牌器邀请码 $code") }
                val chooser = Intent.createChooser(share, "分享邀请码")
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // or Android throws when startActivity runs.
                if (ctx !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ctx.startActivity(chooser)
                Unit
            }
            2 -> {
                val scope = arg as LazyListScope
                val recordsState = second as State<List<Any?>>
                val records = recordsState.value
                val selectedIndex = first as MutableIntState
                // The list is read once here, so the rows match what recordsState held when this
                // content ran. Each row also gets the state and the shared selected index.
                scope.items(records) { record -> RecordRow(record, recordsState, selectedIndex) }
                Unit
            }
            3 -> {
                val showButtons = arg as Boolean
                (first as MutableState<Boolean>).value = showButtons
                (second as (Boolean) -> Unit).invoke(showButtons)
                Unit
            }
            4 -> {
                val webView = WebView(arg as Context)
                // -1 is MATCH_PARENT, so the view fills its parent both ways. The new WebView is
                // stored in the state and also returned.
                webView.layoutParams = ViewGroup.LayoutParams(-1, -1)
                webView.settings.javaScriptEnabled = true
                webView.settings.domStorageEnabled = true
                webView.webViewClient = WebViewClient()
                webView.loadUrl(second as String)
                (first as MutableState<WebView?>).value = webView
                webView
            }
            5 -> {
                val mode = arg as Int
                (second as MutableIntState).intValue = mode
                val ctx = first as Context
                ctx.applicationContext.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE).edit()
                    .putInt("play_zone_recall_mode", mode.coerceIn(0, 2)).apply()
                Unit
            }
            // Kind 6: the records' detail moves to the record of the given id (上一条 / 下一条), keeping the records' order.
            else -> {
                (first as MutableState<Any?>).value = RecordDetail(arg as Long, (second as RecordDetail).orderedIds)
                Unit
            }
        }
    }
}
