/*
 * Starts work from a Compose event in one of two modes, chosen by which constructor built the
 * object. Mode 0 checks the overlay permission and, when the settings require it, the
 * accessibility service. It then moves the capture state from Idle to Countdown and launches
 * StartCaptureJob. Mode 1 works out a source width and height for a stored bitmap and launches
 * ModelRunTask on the default dispatcher. Several fields hold different types in each mode, so
 * each branch casts them back to what its constructor stored, and all outcomes are reported by
 * writing to the Compose states passed in.
 */
package app.capture2;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.overlay2.HistoryOverlay;

import app.settings.AppSettings;

import app.ui.ModelRunTask;
import app.ui.ReplayMeta;

import app.card.ui.ComposeUiUtils;

import android.app.Activity;
import androidx.activity.result.ActivityResultLauncher;
import kotlinx.coroutines.CoroutineDispatcher;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;

import com.talvovo.cardcounter.accessibility.CardCounterAccessibilityService;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.jvm.functions.Function0;
import org.json.JSONObject;

public final class CaptureStartTask implements Function0 {
    public final CoroutineScope scope;
    public final Context context;
    /**
     * 0 from the Activity constructor and 1 from the Bitmap constructor; invoke sends every value
     * other than 0 to the replay branch.
     */
    public final int kind;
    /**
     * Holds a CaptureStateMachine value in mode 0, but the meta JSON string in mode 1.
     */
    public final MutableState stateFlow;
    /**
     * Mode 0 sets it to true when the overlay permission is missing; mode 1 reads it as the
     * already loaded Bitmap, used as the size fallback.
     */
    public final MutableState bitmapState;
    /**
     * A Boolean flag raised in mode 0 when accessibility is required but no service instance
     * exists; in mode 1 it carries the error text, or null to clear it.
     */
    public final MutableState errorState;
    public final MutableState doneState;
    /**
     * Holds a State of AppSettings in mode 0 and the ReplayMeta in mode 1.
     */
    public final Object overlayState;
    /**
     * Holds the HistoryOverlay in mode 0; in mode 1 it is the loading flag, set to true just
     * before the model task starts.
     */
    public final Object loadingState;
    /**
     * Holds the ActivityResultLauncher in mode 0; in mode 1 it is the state holding a bitmap from
     * an earlier run, which is recycled and cleared before a new one.
     */
    public final Object bitmapHolder;
    /**
     * Holds a MutableIntState in mode 0; in mode 1 it is a state reset to null before each run and
     * handed to ModelRunTask.
     */
    public final MutableState modelState;
    /**
     * The Activity that starts capture in mode 0, or the Bitmap whose copy is sent to the model in
     * mode 1.
     */
    public final Object source;

    /**
     * Builds mode 0; the HistoryOverlay argument is stored in loadingState and the launcher in
     * bitmapHolder.
     */
    public CaptureStartTask(final Activity activity, final Context context, final CoroutineScope scope, final MutableState stateFlow, final MutableState bitmapState, final State overlayState, final MutableState errorState, final HistoryOverlay historyOverlay, final ActivityResultLauncher bitmapHolder, final MutableIntState modelState, final MutableState doneState) {
        this.kind = 0;
        this.source = activity;
        this.context = context;
        this.scope = scope;
        this.stateFlow = stateFlow;
        this.bitmapState = bitmapState;
        this.overlayState = overlayState;
        this.errorState = errorState;
        this.loadingState = historyOverlay;
        this.bitmapHolder = bitmapHolder;
        this.modelState = modelState;
        this.doneState = doneState;
    }

    /**
     * Builds mode 1; the ReplayMeta is stored in overlayState and the Bitmap in source.
     */
    public CaptureStartTask(final Bitmap bitmap, final ReplayMeta replayMeta, final CoroutineScope scope, final MutableState stateFlow, final MutableState bitmapState, final MutableState errorState, final MutableState doneState, final MutableState loadingState, final MutableState bitmapHolder, final MutableState modelState, final Context context) {
        this.kind = 1;
        this.source = bitmap;
        this.overlayState = replayMeta;
        this.scope = scope;
        this.stateFlow = stateFlow;
        this.bitmapState = bitmapState;
        this.errorState = errorState;
        this.doneState = doneState;
        this.loadingState = loadingState;
        this.bitmapHolder = bitmapHolder;
        this.modelState = modelState;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // Only start from idle; the overlay and, if required, the accessibility service must be available first
                final MutableState stateFlow = this.stateFlow;
                if ((CaptureStateMachine)stateFlow.getValue() == CaptureStateMachine.Idle) {
                    final Activity activity = (Activity)this.source;
                    if (activity != null) {
                        // A missing overlay permission stops here after raising bitmapState; the
                        // capture state stays Idle, so a later call runs every check again.
                        if (!Settings.canDrawOverlays(this.context)) {
                            this.bitmapState.setValue(Boolean.TRUE);
                        }
                        else {
                            final State settingsState = (State)this.overlayState;
                            // Passes when the capture options do not ask for accessibility, or
                            // when the service has published an instance.
                            if (!((AppSettings)settingsState.getValue()).captureOptions.useAccessibility || CardCounterAccessibilityService.Companion.getServiceInstanceFlow().getValue() != null) {
                                // Leaving Idle before the launch means a repeated invoke no longer
                                // passes the Idle test and cannot start a second job.
                                stateFlow.setValue(CaptureStateMachine.Countdown);
                                final StartCaptureJob job = new StartCaptureJob(this.context, activity, (ActivityResultLauncher)this.bitmapHolder, stateFlow, (MutableIntState)this.modelState, this.doneState, this.bitmapState);
                                // Launched with an empty context, so the job runs on whatever
                                // dispatcher the scope already carries.
                                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, job);
                            }
                            else {
                                // No job is launched here and the state stays Idle.
                                this.errorState.setValue(Boolean.TRUE);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                // Source size comes from the meta JSON, falling back to the loaded bitmap
                final String s = (String)this.stateFlow.getValue();
                int sourceWidth;
                if (s != null && !StringsKt.isBlank(s)) {
                    Object width;
                    try {
                        // optInt gives 0 when the key is absent, and a malformed string throws;
                        // the exception is caught and also ends up as 0.
                        width = new JSONObject(s).optInt("sourceWidth", 0);
                    }
                    catch (Throwable t) {
                        width = kotlin.ResultKt.createFailure(t);
                    }
                    // Takes 0 when parsing failed and the parsed int otherwise.
                    final Number n = (Number)(i2.Results.exceptionOrNull(width) != null ? Integer.valueOf(0) : width);
                    sourceWidth = n.intValue();
                }
                else {
                    sourceWidth = 0;
                }
                int sourceHeight;
                // Height is read by a second, separate parse of the same string, with the same
                // blank and failure rules.
                if (s != null && !StringsKt.isBlank(s)) {
                    Object height;
                    try {
                        height = new JSONObject(s).optInt("sourceHeight", 0);
                    }
                    catch (Throwable t) {
                        height = kotlin.ResultKt.createFailure(t);
                    }
                    final Number n2 = (Number)(i2.Results.exceptionOrNull(height) != null ? Integer.valueOf(0) : height);
                    sourceHeight = n2.intValue();
                }
                else {
                    sourceHeight = 0;
                }
                final State bitmapState = this.bitmapState;
                // Each axis falls back on its own. With meta {"sourceWidth":1080} and a loaded
                // 720x1600 bitmap, the result is width 1080 and height 1600; zero or negative meta
                // values also fall back.
                if (sourceWidth <= 0) {
                    final Bitmap loaded = (Bitmap)bitmapState.getValue();
                    int width;
                    if (loaded != null) {
                        width = loaded.getWidth();
                    }
                    else {
                        width = 0;
                    }
                    sourceWidth = width;
                }
                if (sourceHeight <= 0) {
                    final Bitmap loaded = (Bitmap)bitmapState.getValue();
                    int height;
                    if (loaded != null) {
                        height = loaded.getHeight();
                    }
                    else {
                        height = 0;
                    }
                    sourceHeight = height;
                }
                final MutableState errorState = this.errorState;
                final MutableState doneState = this.doneState;
                // Both sizes must be positive. With no usable meta and no loaded bitmap, both are
                // 0 and the error branch runs.
                if (sourceWidth > 0 && sourceHeight > 0) {
                    final MutableState loadingState = (MutableState)this.loadingState;
                    // Marks the run as loading and clears any earlier error before the task
                    // starts.
                    loadingState.setValue(Boolean.TRUE);
                    errorState.setValue(null);
                    final MutableState bitmapHolder = (MutableState)this.bitmapHolder;
                    final Bitmap previous = (Bitmap)bitmapHolder.getValue();
                    if (previous != null) {
                        // The older bitmap is recycled and the holder set to null, so the earlier
                        // run's bitmap is not kept once a new run begins.
                        previous.recycle();
                    }
                    bitmapHolder.setValue(null);
                    final MutableState modelState = this.modelState;
                    modelState.setValue(null);
                    // The task gets its own immutable ARGB_8888 copy, so the model run never works
                    // on the source bitmap.
                    final Bitmap bitmap = ((Bitmap)this.source).copy(Bitmap.Config.ARGB_8888, false);
                    final ReplayMeta replayMeta = (ReplayMeta)this.overlayState;
                    final Integer index = replayMeta.getInitialHandCardCount();
                    final CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                    final ModelRunTask task = new ModelRunTask(this.context, bitmap, sourceWidth, sourceHeight, replayMeta, index, errorState, modelState, bitmapHolder, loadingState, doneState);
                    // Runs on Dispatchers.Default, off the main thread. ModelRunTask receives the
                    // error, model, holder, loading and done states to report through.
                    BuildersKt.launch(this.scope, dispatcher, CoroutineStart.DEFAULT, task);
                }
                else {
                    // The fixed text goes into errorState and the done flag is set, and no task is
                    // launched.
                    errorState.setValue("meta \u4e2d\u65e0\u6709\u6548 sourceWidth/Height\uff0c\u4e14\u9001\u6a21\u578b\u524d\u56fe\u672a\u52a0\u8f7d");
                    ComposeUiUtils.setBooleanState(doneState, true);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
