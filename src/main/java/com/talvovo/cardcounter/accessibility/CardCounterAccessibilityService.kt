/*
 * Publishes the running service through a companion StateFlow. The flow is set to this instance in
 * onServiceConnected and cleared to null in onUnbind, so collectors see null whenever the service
 * is not bound. Accessibility events and interrupts are ignored.
 */
package com.talvovo.cardcounter.accessibility

import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.view.accessibility.AccessibilityEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 无障碍服务：连接后通过 [serviceInstanceFlow] 公开当前实例。
 * 用户需在系统设置 → 无障碍 中手动开启。
 */
class CardCounterAccessibilityService : AccessibilityService() {

    companion object {
        /**
         * This is the only writable holder. serviceInstanceFlow and instance both expose this same
         * flow read-only.
         */
        private val serviceInstance = MutableStateFlow<CardCounterAccessibilityService?>(null)

        /** 当前无障碍服务实例；服务未连接时为 null。 */
        val serviceInstanceFlow: StateFlow<CardCounterAccessibilityService?> =
            serviceInstance.asStateFlow()

        /** [serviceInstanceFlow] under the name the diagnostics page reads it by. */
        val instance: StateFlow<CardCounterAccessibilityService?> get() = serviceInstanceFlow
    }

    override fun onServiceConnected() {
        super.onServiceConnected()
        serviceInstance.value = this
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
    }

    override fun onInterrupt() {
    }

    /**
     * Clearing to null here drops the reference to the unbinding service, so readers never get a
     * stale instance.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        serviceInstance.value = null
        return super.onUnbind(intent)
    }
}
