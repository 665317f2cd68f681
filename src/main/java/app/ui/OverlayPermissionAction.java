package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.talvovo.cardcounter.membership.PaymentPlan;
import i2.Unit;
import U3.CoroutineScope;
import y2.Function0;

/**
 * Holds two actions, picked by kind; value, activity, onGranted and permissionState hold different
 * types for each.
 */
public final class OverlayPermissionAction implements Function0 {
    public final int kind;
    public final Object value;
    public final CoroutineScope scope;
    public final Context context;
    public final boolean granted;
    public final K.e0_2 overlayGranted;
    public final Object activity;
    public final Object onGranted;
    public final Object permissionState;

    /**
     * For kind 1, value is a PaymentPlan and activity, onGranted and permissionState are state
     * holders.
     */
    public OverlayPermissionAction(PaymentPlan selectedPlan, Z3.c_2 coroutineScope, Context context, boolean granted, K.e0_2 overlayGranted, K.e0_2 activity, K.e0_2 onGranted, K.e0_2 permissionState) {
        this.kind = 1;
        this.value = selectedPlan;
        this.scope = coroutineScope;
        this.context = context;
        this.granted = granted;
        this.overlayGranted = overlayGranted;
        this.activity = activity;
        this.onGranted = onGranted;
        this.permissionState = permissionState;
    }

    /**
     * For kind 0, value is a Function0 and activity an Activity, which may be null.
     */
    public OverlayPermissionAction(boolean supabaseReady, Function0 authState, Context context, Activity mainActivity, Z3.c_2 coroutineScope, K.e0_2 overlayGranted, y2.k_2 onGranted, K.j0_2 permissionState) {
        this.kind = 0;
        this.granted = supabaseReady;
        this.value = authState;
        this.context = context;
        this.activity = mainActivity;
        this.scope = coroutineScope;
        this.overlayGranted = overlayGranted;
        this.onGranted = onGranted;
        this.permissionState = permissionState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // When granted is false, only value is invoked and no overlay check happens.
                if (!granted) {
                    ((Function0) value).invoke();
                } else {
                    Boolean canDraw = Settings.canDrawOverlays(context);
                    overlayGranted.setValue(canDraw);
                    Activity mainActivity;
                    // Without the overlay permission, send the user to the system settings page
                    if (!(Boolean) overlayGranted.getValue() && (mainActivity = (Activity) activity) != null) {
                        // context is cast to Activity here, so kind 0 needs an Activity context or
                        // this throws ClassCastException.
                        Uri data = Uri.parse("package:" + ((Activity) context).getPackageName());
                        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", data);
                        mainActivity.startActivity(intent);
                    } else {
                        // Reached when overlays can be drawn, and also when activity is null, so
                        // the watchdog then starts without the permission.
                        PaymentStartWatchdog watchdog = new PaymentStartWatchdog((y2.k_2) onGranted, context, (K.j0_2) permissionState, null);
                        U3.F.A(scope, null, null, watchdog, 3);
                    }
                }
                return Unit.INSTANCE;
            default:
                PaymentPlan plan = (PaymentPlan) value;
                // A null plan makes this action do nothing.
                if (plan != null) {
                    SupabaseSignInCoroutine signIn = new SupabaseSignInCoroutine(context, granted, plan, overlayGranted, (K.e0_2) activity, (K.e0_2) onGranted, (K.e0_2) permissionState, null);
                    U3.F.A(scope, null, null, signIn, 3);
                }
                return Unit.INSTANCE;
        }
    }
}
