package app.ui

import androidx.compose.runtime.MutableState
import io.ktor.client.engine.android.AndroidClientEngine
import io.ktor.http.URLBuilder
import io.ktor.http.URLParserKt
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine

import java.net.HttpURLConnection
import kotlin.coroutines.CoroutineContext

/**
 * 多个调用点共用的两参数 lambda：[kind] 选择函数体，[target] 为捕获的值。
 */
class DispatchLambda(
    val kind: Int,
    val target: Any?,
) : (Any?, Any?) -> Any?
{
    /**
     * Each kind expects fixed argument types. A mismatch throws ClassCastException, and any kind
     * other than 0, 1 or 2 goes to the URL branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind)
    {
        0 ->
        {
            // p1 must be a Long and p2 a List<String>. The state is replaced with a new
            // RecordDetail and the call returns Unit.
            val scrollY = p1 as Long
            @Suppress("UNCHECKED_CAST")
            val orderedIds = p2 as List<String>
            @Suppress("UNCHECKED_CAST")
            val state = target as MutableState<Any?>
            state.value = RecordDetail(scrollY, orderedIds)
            Unit
        }
        // 校验 Flow 的发射是否来自收集者所在的协程
        1 ->
        {
            val slotIndex = p1 as Int
            val context = p2 as CoroutineContext.Element
            val collector = target as SafeCollector<*>
            val key = context.key
            val element = collector.collectContext[key]
            if (key === Job)
            {
                // The walk climbs through ScopeCoroutine parents. It stops at null, at the
                // collector's Job, or at the first job that is not a ScopeCoroutine.
                val job = element as Job?
                var actualJob = context as Job?
                while (actualJob != null && actualJob !== job && actualJob is ScopeCoroutine<*>)
                {
                    actualJob = actualJob.parentHandle?.parent
                }

                if (actualJob !== job)
                {
                    throw IllegalStateException(
                        "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of $actualJob, expected child of $job.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                    )
                }

                // A match adds one to the count only when the collector's context has a Job.
                if (job != null) slotIndex + 1 else slotIndex
            }
            else
            {
                // Other keys must hold the very same element. Int.MIN_VALUE marks a mismatch, and
                // adding later small counts still leaves the total negative.
                if (context !== element) Int.MIN_VALUE else slotIndex + 1
            }
        }
        2 ->
        {
            val receiver = p1 as String
            val second = p2 as String
            AndroidClientEngine.d(target as HttpURLConnection, receiver, second)
        }
        else ->
        {
            val targetItem = p1 as String
            val tail = p2 as List<*>
            URLParserKt.a(target as URLBuilder, targetItem, tail)
        }
    }
}
