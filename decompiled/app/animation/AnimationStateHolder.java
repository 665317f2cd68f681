/*
 * Holds one observable state, starting as a Q0.j_2 wrapping 0L, which IntrinsicSizePolicy writes
 * sizes into.
 */
package app.animation;

import K.Y_2;
import K.m0_2;

public final class AnimationStateHolder {
    public final m0_2 state = K.d_2.M(new Q0.j_2(0L), Y_2.f);
}
