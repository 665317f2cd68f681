/*
 * Immutable bundle of an optional size animation, a transition state and two specs, read by
 * AnimatedSizeNode during its main measure pass.
 */
package app.animation;

import app.animation.v_2;
import app.animation.w_2;

import n.f0_2;
import n.k0_2;

public final class TransitionData {
    /**
     * May be null, in which case AnimatedSizeNode passes null to its layer block.
     */
    public final f0_2 sizeAnimation;
    public final k0_2 transitionState;
    public final v_2 slideSpec;
    public final w_2 fadeSpec;

    public TransitionData(f0_2 sizeAnimation, k0_2 transitionState, v_2 slideSpec, w_2 fadeSpec) {
        this.sizeAnimation = sizeAnimation;
        this.transitionState = transitionState;
        this.slideSpec = slideSpec;
        this.fadeSpec = fadeSpec;
    }
}
