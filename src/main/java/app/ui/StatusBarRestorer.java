package app.ui;

import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Effect result that restores a window's status bar when disposed. Each saved value may be null,
 * and a null one skips its own step and every step after it.
 */
public final class StatusBarRestorer implements DisposableEffectResult {
    public final Window window;
    public final Integer statusBarColor;
    public final View view;
    public final Boolean lightStatusBars;

    public StatusBarRestorer(Window window, Integer statusBarColor, Boolean lightStatusBars, View view) {
        this.window = window;
        this.statusBarColor = statusBarColor;
        this.lightStatusBars = lightStatusBars;
        this.view = view;
    }

    // Puts back the status bar color and icon appearance that were saved before the effect.
    @Override
    public void dispose() {
        Window window = this.window;
        if (window != null) {
            Integer statusBarColor = this.statusBarColor;
            if (statusBarColor != null) {
                window.setStatusBarColor(statusBarColor);
                Boolean lightStatusBars = this.lightStatusBars;
                // Icon appearance is only restored after a color was restored, so a null color
                // leaves both untouched.
                if (lightStatusBars != null) {
                    // WindowInsetsControllerCompat picks the controller for the SDK level (the R
                    // controller on API 30 and above, the legacy one before).
                    boolean isLight = lightStatusBars;
                    View view = this.view;
                    new WindowInsetsControllerCompat(window, view).setAppearanceLightStatusBars(isLight);
                }
            }
        }
    }
}
