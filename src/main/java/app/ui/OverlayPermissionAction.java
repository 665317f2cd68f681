/*
 * A no-argument action with two behaviours, chosen by which constructor built it. kind 0 either
 * runs a fallback callback or checks the permission to draw over other apps. It stores that result
 * in overlayGranted, then either opens the system settings page or launches a PaymentStartWatchdog
 * coroutine. kind 1 launches a sign-in coroutine for the chosen plan when one is set. The
 * Object-typed fields carry different types per kind and are cast back in invoke, so each
 * constructor's layout must match its branch.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.talvovo.cardcounter.membership.PaymentPlan;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class OverlayPermissionAction implements Function0 {
    public final int kind;
    public final Object value;
    public final CoroutineScope scope;
    public final Context context;
    public final boolean granted;
    public final androidx.compose.runtime.MutableState overlayGranted;
    public final Object activity;
    public final Object onGranted;
    public final Object permissionState;

    /**
     * Sets kind 1. Here activity, onGranted and permissionState hold MutableState objects rather
     * than an Activity or callbacks, and the default branch casts them back to MutableState.
     */
    public OverlayPermissionAction(PaymentPlan selectedPlan, CoroutineScope coroutineScope, Context context, boolean granted, androidx.compose.runtime.MutableState overlayGranted, androidx.compose.runtime.MutableState activity, androidx.compose.runtime.MutableState onGranted, androidx.compose.runtime.MutableState permissionState) {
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
     * Sets kind 0. The readiness flag goes into granted and the fallback callback into value, and
     * the case 0 branch reads both.
     */
    public OverlayPermissionAction(boolean supabaseReady, Function0 authState, Context context, Activity mainActivity, CoroutineScope coroutineScope, androidx.compose.runtime.MutableState overlayGranted, Function1 onGranted, androidx.compose.runtime.MutableIntState permissionState) {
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
                // When the flag is false, only the fallback in value runs and no permission check
                // happens.
                if (!granted) {
                    ((Function0) value).invoke();
                } else {
                    // The state is written before the check below reads it back, so the UI sees
                    // the fresh result either way.
                    Boolean canDraw = Settings.canDrawOverlays(context);
                    overlayGranted.setValue(canDraw);
                    Activity mainActivity;
                    // Without the overlay permission, send the user to the system settings page
                    if (!(Boolean) overlayGranted.getValue() && (mainActivity = (Activity) activity) != null) {
                        // The package URI points the settings screen at this app's own entry.
                        Uri data = Uri.parse("package:" + mainActivity.getPackageName());
                        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", data);
                        mainActivity.startActivity(intent);
                    } else {
                        // Reached when the permission is held, and also when activity is null, so
                        // settings cannot be opened.
                        PaymentStartWatchdog watchdog = new PaymentStartWatchdog((Function1) onGranted, context, (androidx.compose.runtime.MutableIntState) permissionState);
                        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, watchdog);
                    }
                }
                return Unit.INSTANCE;
            default:
                PaymentPlan plan = (PaymentPlan) value;
                // With no plan selected, invoking does nothing.
                if (plan != null) {
                    SupabaseSignInCoroutine signIn = new SupabaseSignInCoroutine(context, granted, plan, overlayGranted, (androidx.compose.runtime.MutableState) activity, (androidx.compose.runtime.MutableState) onGranted, (androidx.compose.runtime.MutableState) permissionState);
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, signIn);
                }
                return Unit.INSTANCE;
        }
    }
}
