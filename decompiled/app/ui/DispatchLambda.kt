package app.ui

import io.ktor.client.engine.android.AndroidClientEngine
import io.ktor.http.URLBuilder
import io.ktor.http.URLParserKt
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine
import java.net.HttpURLConnection
import kotlin.coroutines.CoroutineContext

// DispatchLambda.invoke's kinds 1 (kotlinx.coroutines SafeCollector's context check), 2 (ktor's Android engine header) and else (ktor's URL parser):
        // 校验 Flow 的发射是否来自收集者所在的协程
        1 ->
        {
            // slotIndex is the running count carried over from earlier context elements, and p2 is
            // the element being checked.
            val slotIndex = p1 as Int
            val context = p2 as CoroutineContext.Element
            val collector = target as SafeCollector<*>
            val key = context.key
            // This is null when the collector's context has no element under this key.
            val element = collector.collectContext[key]
            if (key === Job)
            {
                // The walk climbs through ScopeCoroutine parents. It stops at null, at the
                // collector's Job, or at the first job that is not a ScopeCoroutine.
                val job = element as Job?
                var actualJob = context as Job?
                while (actualJob != null && actualJob !== job && actualJob is ScopeCoroutine<*>)
                {
                    // A null parent handle ends the walk at null.
                    actualJob = actualJob.parentHandle?.parent
                }

                // When the collector's context has no Job, only a walk that ends at null passes.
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
        /**
         * Both strings are cast before the call, so a non-String argument throws
         * ClassCastException before the connection is used.
         */
        2 ->
        {
            val receiver = p1 as String
            val second = p2 as String
            AndroidClientEngine.d(target as HttpURLConnection, receiver, second)
        }
        else ->
        {
            // tail must be a List, but its element type is not checked here.
            val targetItem = p1 as String
            val tail = p2 as List<*>
            URLParserKt.a(target as URLBuilder, targetItem, tail)
        }
