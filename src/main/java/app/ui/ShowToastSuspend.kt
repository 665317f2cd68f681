/*
 * Claims a free membership for a code and shows the service's returned message in a short Toast.
 */
package app.ui

import android.content.Context
import android.widget.Toast
import app.payment.FreeMembershipService

/** 领取免费会员，并用 Toast 提示返回的结果信息。 */
private suspend fun showToastSuspend(
    context: Context,
    code: String,
) {
    val result = FreeMembershipService.claimFreeMembership(context, code)
    Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
}
