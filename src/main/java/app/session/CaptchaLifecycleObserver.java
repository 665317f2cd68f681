package app.session;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import coroutines.CoroutineBuilders;
import coroutines.CoroutineJob;

public final class CaptchaLifecycleObserver implements DefaultLifecycleObserver {
    @Override
    public final void onStart(LifecycleOwner owner) {
        CoroutineJob job = SessionWatchdog.watchdogJob;
        if (job != null) job.cancel(null);
        SessionWatchdog.watchdogJob = CoroutineBuilders.launch(SessionWatchdog.scope, null, null, new SessionWatchdogLoop(2, null), 3);
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        CoroutineJob job = SessionWatchdog.watchdogJob;
        if (job != null) job.cancel(null);
        SessionWatchdog.watchdogJob = null;
    }
}
