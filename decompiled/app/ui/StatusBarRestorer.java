// The piece of app.ui.StatusBarRestorer.dispose() that inlined androidx.core's WindowInsetsControllerCompat internals
// (the API 30+ insets holder and the R / legacy controllers); the app calls the public WindowInsetsControllerCompat instead.
package app.ui;

                    /**
                     * From API 30 the R controller is used, older versions use the legacy one.
                     * Passing true for isLight asks for dark status bar icons.
                     */
                    if (Build.VERSION.SDK_INT >= 30) {
                        new viewcompat.InsetsHolder(view).view = view;
                    }
                    (Build.VERSION.SDK_INT >= 30 ? new viewcompat.ApiR30Controller(window) : new viewcompat.LegacyController(window)).setAppearanceLightStatusBars(isLight);
