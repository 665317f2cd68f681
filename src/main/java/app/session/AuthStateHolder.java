package app.session;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Static holder of the login state; flow starts at Idle.
 */
public abstract class AuthStateHolder {
    /**
     * Not set here, so it stays null until something assigns it.
     */
    public static CoroutineDispatcher dispatcher;
    public static final MutableStateFlow<AuthState> flow;
    public static final CoroutineScope scope;
    public static final StateFlow<AuthState> stateFlow;
    /** The running session watcher; the next CardCounterApplication.onCreate cancels it. */
    public static Job job;

    static {
        CompletableJob supervisorJob = SupervisorKt.SupervisorJob(null);
        // SupervisorJob keeps one failing child from cancelling the scope. Main.immediate skips
        // the redispatch when already on the main thread.
        scope = CoroutineScopeKt.CoroutineScope(supervisorJob.plus(Dispatchers.getMain().getImmediate()));
        MutableStateFlow<AuthState> state = StateFlowKt.MutableStateFlow(AuthState.Idle.INSTANCE);
        flow = state;
        // stateFlow is a read-only view of flow; only flow can be written.
        stateFlow = FlowKt.asStateFlow(state);
    }
}
