package idclient;

import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;

import touch.TouchView;

/**
 * Kind 0 sends the twelve IdClient counters to a content provider. Any other kind replays the
 * view's stored touch event.
 */
public final class DeferredIdTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredIdTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int total;
        switch (this.kind) {
            case 0:
                // The counters are summed as an int. A total of zero or less sends nothing and
                // leaves the counters unchanged.
                total = IdClient.oaidA + IdClient.oaidB + IdClient.oaidC + IdClient.oaidD + IdClient.vaidA + IdClient.vaidB + IdClient.vaidC + IdClient.vaidD + IdClient.aaidA + IdClient.aaidB + IdClient.aaidC + IdClient.aaidD;
                if (total <= 0) { return; }
                ContentValues values = new ContentValues();
                values.put("oaid", IdClient.computeId((IdClient) this.target, IdClient.oaidA, IdClient.oaidB, IdClient.oaidC, IdClient.oaidD));
                values.put("vaid", IdClient.computeId((IdClient) this.target, IdClient.vaidA, IdClient.vaidB, IdClient.vaidC, IdClient.vaidD));
                values.put("aaid", IdClient.computeId((IdClient) this.target, IdClient.aaidA, IdClient.aaidB, IdClient.aaidC, IdClient.aaidD));
                ProviderHolder provider = IdClient.provider;
                Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/STATISTICS_vivo");
                if (uri != null) {
                    try {
                        // A failed insert is only logged, and the counters below are cleared
                        // either way.
                        provider.context.getContentResolver().bulkInsert(uri, new ContentValues[]{values});
                    } catch (Exception e) {
                        Log.e("VMS_SDK_DB", "return insert is error");
                    }
                }
                IdClient.aaidB = 0;
                IdClient.aaidA = 0;
                IdClient.vaidB = 0;
                IdClient.vaidA = 0;
                IdClient.oaidB = 0;
                IdClient.oaidA = 0;
                IdClient.aaidD = 0;
                IdClient.aaidC = 0;
                IdClient.vaidD = 0;
                IdClient.vaidC = 0;
                IdClient.oaidD = 0;
                IdClient.oaidC = 0;
                return;
            default:
                TouchView view = (TouchView) this.target;
                // This drops any pending post of this runnable, so one event is not replayed
                // twice.
                view.removeCallbacks(this);
                MotionEvent event = view.touchEvent;
                if (event != null) {
                    // Tool type 3 is MotionEvent.TOOL_TYPE_MOUSE. For it, hover exit (10) and up
                    // (1) end the replay; for other tools only up does.
                    boolean stylus = event.getToolType(0) == 3;
                    int action = event.getActionMasked();
                    if (stylus) {
                        if (action == 10 || action == 1) { return; }
                    } else if (action == 1) {
                        return;
                    }
                    // Hover enter (9) and hover move (7) replay as hover move, and every other
                    // action replays as ACTION_MOVE (2).
                    action = action != 7 && action != 9 ? 2 : 7;
                    view.dispatchTouch(event, action, view.pointerState, false);
                    return;
                }
                return;
        }
    }
}
