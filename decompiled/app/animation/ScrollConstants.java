/*
 * Reads the platform scroll friction once, when this class is initialised.
 */
package app.animation;

import android.view.ViewConfiguration;

public abstract class ScrollConstants {
    public static final float ScrollFriction = ViewConfiguration.getScrollFriction();
}
