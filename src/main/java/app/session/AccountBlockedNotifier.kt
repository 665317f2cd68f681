// Tells the user that this device was signed out because the account logged in on another device.
package app.session

object AccountBlockedNotifier {
    /** Shows the notice; call it on the main thread. */
    fun notifyBlocked(reason: String) {
        // The task runs directly instead of being posted, hence the main-thread rule.
        toastTask(SessionWatchdog.appContext, reason).run()
    }
}
