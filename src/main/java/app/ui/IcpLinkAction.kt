// The 设置 list's ICP footer action (kind 1): opens the ICP filing lookup of the MIIT in the browser.
package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri

class IcpLinkAction(private val context: Context, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the browser. With no app to
        // handle the view intent, startActivity throws ActivityNotFoundException.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ICP_LOOKUP_URL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        const val ICP_LOOKUP_URL = "https://beian.miit.gov.cn/"
    }
}
