/*
 * Animates a color through n.h_2.a using a converter kept in the composer, rebuilt only when the
 * color's color space changes.
 */
package app.animation;

import A.J_2;

import K.b1_2;

import app.animation.g_2;

import n.q0_2;
import n.r0_2;

public abstract class ColorAnimations {
    public static final b1_2 rememberColorAnimation(final long color, final n.D animationSpec, final K.q_2 composer, final int changed) {
        final boolean colorSpaceChanged = composer.g(d0.u_2.f(color));
        Object rememberedValue = composer.I();
        // The converter is built when composer.g reports a changed color space or the remembered
        // slot holds K.m_2.a, then stored with c0 so later calls reuse it.
        if (colorSpaceChanged || rememberedValue == K.m_2.a) {
            final e0.c_2 colorSpace = d0.u_2.f(color);
            final g_2 baseConverter = g_2.d;
            final J_2 convert = new J_2(22, colorSpace);
            final q0_2 defaultConverter = r0_2.a;
            final q0_2 created = new q0_2(baseConverter, convert);
            composer.c0(created);
            rememberedValue = created;
        }
        final q0_2 converter = (q0_2) rememberedValue;
        // Shifts the caller's changed bits left by three and keeps bits 7 to 9; for example, 0x70
        // becomes 0x380.
        return n.h_2.a(new d0.u_2(color), converter, animationSpec, "ColorAnimation", null, composer, changed << 3 & 0x380);
    }
}
