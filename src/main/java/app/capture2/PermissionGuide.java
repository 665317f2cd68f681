/*
 * Compose lambda that draws one fixed string for the permission dialogs, chosen by mode. The four
 * shared instances, for modes 0 to 3, are created once in the static block and stored in the
 * static fields. PermissionSteps wraps them as composable lambdas. Each invoke makes a single
 * Texts.Text call with a constant string and leaves every other argument at null, zero or false.
 */
package app.capture2;

import H.Texts;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PermissionGuide implements Function2 {
    /**
     * Each field holds the shared instance for one mode: accessibilityTitle 0, accessibilityText
     * 1, overlayTitle 2 and overlayText 3.
     */
    public static final PermissionGuide accessibilityText;
    public static final PermissionGuide overlayText;
    public static final PermissionGuide overlayTitle;
    public static final PermissionGuide accessibilityTitle;
    /**
     * Set only at construction and never changed; the public constructor accepts any int.
     */
    public final int mode;

    static {
        // The fields are declared in a different order than they are created; the mode number, not
        // the declaration order, decides which text each instance shows.
        accessibilityTitle = new PermissionGuide(0);
        accessibilityText = new PermissionGuide(1);
        overlayTitle = new PermissionGuide(2);
        overlayText = new PermissionGuide(3);
    }

    /**
     * Being public, it lets callers build more instances, which draw exactly what the shared
     * instance with the same mode draws.
     */
    public PermissionGuide(final int mode) {
        super();
        this.mode = mode;
    }

    // Each mode shows one permission text in the dialog
    @Override
    public final Object invoke(final Object o, final Object o2) {
        // All branches follow the same pattern: when the low two bits of the second argument equal
        // 2 and composer.getSkipping() is true, composer.skipToGroupEnd() runs and no text is drawn.
        switch (this.mode) {
            // This branch's string is identical to case 3, so an out-of-range mode renders like
            // overlayText; edit both if that text changes.
            default: {
                final Composer composer = (Composer)o;
                if (((((Number)o2).intValue()) & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }
                else {
                    // Only the string is set; any change of style means filling the matching
                    // positional slots, which here are all null, zero or false.
                    Texts.Text("\u8bb0\u724c\u5668\u9700\u8981\u5c06\u8bb0\u724c\u6d6e\u7a97\u663e\u793a\u5728\u6e38\u620f\u753b\u9762\u4e0a\u65b9\uff0c\u624d\u80fd\u5728\u60a8\u6253\u724c\u65f6\u540c\u6b65\u663e\u793a\u5269\u4f59\u724c\u6570\u3002\n\n\u70b9\u51fb\u300c\u53bb\u5f00\u542f\u300d\u540e\uff0c\u5728\u5f39\u51fa\u7684\u7cfb\u7edf\u9875\u9762\u4e2d\u627e\u5230\u3010\u81f3\u5c0a\u8bb0\u724c\u5668\u3011\uff0c\u5f00\u542f\u300c\u5141\u8bb8\u663e\u793a\u5728\u5176\u4ed6\u5e94\u7528\u4e0a\u5c42\u300d\u5f00\u5173\uff0c\u7136\u540e\u8fd4\u56de\u5373\u53ef\u3002", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                final Composer composer2 = (Composer)o;
                if (((((Number)o2).intValue()) & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                }
                else {
                    Texts.Text("\u8bb0\u724c\u5668\u9700\u8981\u5c06\u8bb0\u724c\u6d6e\u7a97\u663e\u793a\u5728\u6e38\u620f\u753b\u9762\u4e0a\u65b9\uff0c\u624d\u80fd\u5728\u60a8\u6253\u724c\u65f6\u540c\u6b65\u663e\u793a\u5269\u4f59\u724c\u6570\u3002\n\n\u70b9\u51fb\u300c\u53bb\u5f00\u542f\u300d\u540e\uff0c\u5728\u5f39\u51fa\u7684\u7cfb\u7edf\u9875\u9762\u4e2d\u627e\u5230\u3010\u81f3\u5c0a\u8bb0\u724c\u5668\u3011\uff0c\u5f00\u542f\u300c\u5141\u8bb8\u663e\u793a\u5728\u5176\u4ed6\u5e94\u7528\u4e0a\u5c42\u300d\u5f00\u5173\uff0c\u7136\u540e\u8fd4\u56de\u5373\u53ef\u3002", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 0: {
                final Composer composer3 = (Composer)o;
                if (((((Number)o2).intValue()) & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                }
                else {
                    // Mode 0 draws a one-line string, much shorter than the string of mode 1.
                    Texts.Text("\u9700\u8981\u5f00\u542f\u300c\u65e0\u969c\u788d\u300d\u6743\u9650", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer3, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                final Composer composer4 = (Composer)o;
                if (((((Number)o2).intValue()) & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                }
                else {
                    // Mode 2 also draws a one-line string, paired with mode 3 the way mode 0 is
                    // paired with mode 1.
                    Texts.Text("\u9700\u8981\u5f00\u542f\u300c\u663e\u793a\u5728\u5176\u4ed6\u5e94\u7528\u4e0a\u5c42\u300d\u6743\u9650", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer4, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                final Composer composer5 = (Composer)o;
                if (((((Number)o2).intValue()) & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                }
                else {
                    // Mode 1 draws the longest string, which holds a paragraph break (\n\n)
                    // between two parts.
                    Texts.Text("\u300c\u5929\u5929\u6597\u5730\u4e3b\uff08\u5fae\u4fe1\u5c0f\u7a0b\u5e8f\uff09\u300d\u4f1a\u5bf9\u5c4f\u5e55\u753b\u9762\u8fdb\u884c\u5c4f\u853d\uff0c\u8bb0\u724c\u5668\u901a\u8fc7\u5f00\u542f\u300c\u65e0\u969c\u788d\u300d\u6743\u9650\u6765\u89e3\u51b3\u6b64\u95ee\u9898\u3002\n\n\u70b9\u51fb\u300c\u53bb\u5f00\u542f\u300d\u540e\uff0c\u5728\u7cfb\u7edf\u65e0\u969c\u788d\u8bbe\u7f6e\u4e2d\u7684\u300c\u5df2\u4e0b\u8f7d\u5e94\u7528 / \u5df2\u5b89\u88c5\u5e94\u7528\u300d\u4e2d\u627e\u5230\u3010\u81f3\u5c0a\u8bb0\u724c\u5668\u3011\u5e76\u5f00\u542f\uff0c\u7136\u540e\u8fd4\u56de\u5373\u53ef\u3002", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer5, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
