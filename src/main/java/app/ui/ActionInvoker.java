/*
 * Runs one of two selection actions as a no-argument callback. Each call first reports the stopped
 * recording through a shared helper, using the stored recording flag, stop callback and context.
 * It then passes the stored index to the view model as either a player count or a hand card count,
 * chosen by kind.
 */
package app.ui;

import android.content.Context;
import app.card.ui.ComposeUiUtils;
import app.game.ui.GameViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionInvoker implements Function0 {
    public final int kind;
    public final GameViewModel viewModel;
    public final int cardIndex;
    public final boolean recording;
    public final Function0 onStop;
    public final Context context;

    public ActionInvoker(GameViewModel viewModel, int cardIndex, boolean recording, Function0 onStop, Context context, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.cardIndex = cardIndex;
        this.recording = recording;
        this.onStop = onStop;
        this.context = context;
    }

    @Override
    public Object invoke() {
        Object unit = Unit.INSTANCE;
        // Kind 0 selects the player count; every other value, not only 1, selects the hand card
        // count.
        switch (this.kind) {
            case 0:
                ComposeUiUtils.notifyRecordingStopped(this.recording, this.onStop, this.context);
                this.viewModel.selectPlayerCount(this.cardIndex);
                return unit;
            default:
                ComposeUiUtils.notifyRecordingStopped(this.recording, this.onStop, this.context);
                this.viewModel.selectHandCardCount(this.cardIndex);
                return unit;
        }
    }
}
