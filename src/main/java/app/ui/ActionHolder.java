package app.ui;

import kotlin.jvm.functions.Function0;

/**
 * Mutable holder for one action. action is null until assigned and may be replaced later.
 */
public final class ActionHolder {
    public Function0 action;

    /** Drops the held action, when the screen that set it leaves. */
    public void release() {
        action = null;
    }
}
