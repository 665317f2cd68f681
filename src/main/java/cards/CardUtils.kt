// Flow helper whose compiled continuation is app.session.CollectFlowContinuation: hands each value of a flow to a callback.
package cards

import kotlinx.coroutines.flow.Flow

object CardUtils {
    @JvmStatic
    suspend fun <T> collectFlow(flow: Flow<T>, onValue: (T) -> Unit) = flow.collect { onValue(it) }
}
