package app.session;

import coroutines.CoroutineBuilders;
import coroutines.DispatcherHandle;
import coroutines.DispatcherRegistry;
import coroutines.SupervisorHandle;

import flows.MutableValueHolder;
import flows.StateFlowFactory;
import flows.UiStateStore;

import helpers.LazyFactory;
import schedulers.SchedulerDispatcher;
import scopes.ContextBoundScope;
import scopes.MainDispatcherHolder;

public abstract class CaptchaCoroutines {
    public static DispatcherHandle dispatcher;
    public static final MutableValueHolder flow;
    public static final ContextBoundScope scope;
    public static final UiStateStore stateFlow;

    static {
        SupervisorHandle context = CoroutineBuilders.newSupervisorJob();
        SchedulerDispatcher defaultDispatcher = DispatcherRegistry.defaultDispatcher;
        ContextBoundScope uiScope = CoroutineBuilders.createScope(LazyFactory.plusContext(context, MainDispatcherHolder.dispatcher.immediate));
        scope = uiScope;
        MutableValueHolder state = StateFlowFactory.create(AuthStateIdle.instance);
        flow = state;
        stateFlow = new UiStateStore(state);
    }
}
