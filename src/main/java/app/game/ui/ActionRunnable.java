/*
 * Runnable that calls a wrapped Kotlin function when run; whatever the kind value, run invokes the
 * action once and discards its result.
 */
package app.game.ui;

import kotlin.jvm.functions.Function0;

public final class ActionRunnable implements Runnable {

    public final int kind;
    public final Function0<?> action;

    /**
     * Both fields are stored unchecked, so a null action only fails once run is called.
     */
    public ActionRunnable(int kind, Function0<?> action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.action.invoke();
                break;
            case 1:
                this.action.invoke();
                break;
            case 2:
                this.action.invoke();
                break;
            case 3:
                this.action.invoke();
                break;
            case 4:
                this.action.invoke();
                break;
            default:
                this.action.invoke();
                break;
        }
    }
}
