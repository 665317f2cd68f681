/*
 * Compose lambda that draws one button of the accessibility or overlay permission dialog, picked
 * by kind. Kinds 0 and 1 are the accessibility confirm and dismiss buttons, and kind 2 and any
 * other value are the overlay ones. The click handler is read from the StartCountingCaptureFlow
 * step each time the lambda runs, and the label content comes from the static lambdas in
 * PermissionSteps.
 */
package app.capture2;

import H.ButtonsAndCards;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PermissionDialog implements Function2 {
    public final int kind;
    /**
     * Supplies the four click callbacks; its fields are read at draw time, not at construction.
     */
    public final StartCountingCaptureFlow step;

    public PermissionDialog(final StartCountingCaptureFlow step, final int kind) {
        this.kind = kind;
        this.step = step;
    }

    // Confirm / dismiss buttons of the accessibility and overlay permission dialogs
    @Override
    public final Object invoke(final Object o, final Object o2) {
        // Any kind above 2 falls into the overlay dismiss branch.
        switch (this.kind) {
            case 0: {
                final Composer composer = (Composer)o;
                // When the low two bits of the second argument equal 2 and composer.getSkipping() is true,
                // composer.skipToGroupEnd() runs instead of drawing the button.
                if (((((Number)o2).intValue()) & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }
                else {
                    // Confirm buttons use ButtonsAndCards.Button and dismiss buttons ButtonsAndCards.TextButton. The click handler
                    // comes from the step, and the content comes from PermissionSteps.
                    ButtonsAndCards.Button(this.step.onA11yNotEnabledDialogConfirm, null, false, null, null, null, null, null, null, PermissionSteps.a11yConfirmContent, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                final Composer composer = (Composer)o;
                if (((((Number)o2).intValue()) & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }
                else {
                    // Uses the same skip test as case 0, with the accessibility dismiss handler
                    // and content.
                    ButtonsAndCards.TextButton(this.step.onA11yNotEnabledDialogDismiss, null, false, null, null, null, null, null, null, PermissionSteps.a11yDismissContent, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                final Composer composer = (Composer)o;
                if (((((Number)o2).intValue()) & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }
                else {
                    // Overlay confirm has the same layout as case 0, but uses the overlay handler
                    // and PermissionSteps.overlayConfirmContent.
                    ButtonsAndCards.Button(this.step.onOverlayPermissionDialogConfirm, null, false, null, null, null, null, null, null, PermissionSteps.overlayConfirmContent, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            default: {
                final Composer composer = (Composer)o;
                if (((((Number)o2).intValue()) & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }
                else {
                    // Every argument except the handler and the content is left null or false, as
                    // in the other three buttons.
                    ButtonsAndCards.TextButton(this.step.onOverlayPermissionDialogDismiss, null, false, null, null, null, null, null, null, PermissionSteps.overlayDismissContent, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
