/*
 * Defines a friction ratio ln 0.78 / ln 0.9, about 2.358.
 */
package app.animation;

public abstract class FlingConstants {
    public static final float FlingFriction = (float) (Math.log(0.78) / Math.log(0.9));
}
