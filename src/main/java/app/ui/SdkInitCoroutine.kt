/*
 * A suspending body that loads payment plans for the stored context through
 * PaymentPlanRepository.loadPlans and does not use the scope it receives.
 */
package app.ui

import android.content.Context
import app.payment.PaymentPlanRepository
import kotlinx.coroutines.CoroutineScope

/**
 * 协程体：以 [context] 调用 [PaymentPlanRepository.loadPlans]。
 */
class SdkInitCoroutine(
    val context: Context,
) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope)
    {
        PaymentPlanRepository.loadPlans(context)
    }
}
