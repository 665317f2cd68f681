package app.session;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class SessionWatchdogObserver implements DefaultLifecycleObserver {
    @Override
    public final void onStart(LifecycleOwner owner) {
        Job job = SessionWatchdog.watchdogJob;
        // Cancels any earlier loop before launching, so watchdogJob only ever refers to the newest
        // loop.
        if (job != null) job.cancel(null);
        SessionWatchdog.watchdogJob = BuildersKt.launch(SessionWatchdog.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SessionWatchdogLoop());
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        Job job = SessionWatchdog.watchdogJob;
        if (job != null) job.cancel(null);
        // Cleared after cancelling, so a later onStart finds null and has nothing to cancel.
        SessionWatchdog.watchdogJob = null;
    }
}
