package app.game.ui;

import y2.a_2;

public final class ActionRunnable implements Runnable {

    public final int kind;
    public final a_2 action;

    public ActionRunnable(int kind, a_2 action) {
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
