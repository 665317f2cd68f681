package app.ui;

/**
 * Mutable holder for one action. action is null until assigned and may be replaced later.
 */
public final class ActionHolder {
    public functions.ComposeCallback0 action;

    /** Drops the held action, when the screen that set it leaves. */
    public void release() {
        action = null;
    }
}
