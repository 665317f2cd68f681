/*
 * Android character span that changes only how text is drawn, not its layout. On each draw-state
 * update it applies the stored alpha to the paint through a helper and sets the paint's shader to
 * the current value of the shader field, which the constructor builds from this span.
 */
package textstyle;

import A.z_2;

import K.H_2;
import K.Y_2;
import K.d_2;
import K.m0_2;

import M0.k_2;

import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import c0.f_2;

import d0.N_2;

public final class ShaderTextStyle extends CharacterStyle implements UpdateAppearance {
   public final float alpha;
   public final N_2 brush;
   public final m0_2 colorState;
   public final H_2 shader;

   public ShaderTextStyle(N_2 brush, float alpha) {
      this.brush = brush;
      this.alpha = alpha;
      this.colorState = d_2.M(new f_2(9205357640488583168L), Y_2.f);
      this.shader = d_2.E(new z_2(11, this));
   }

   @Override
   public final void updateDrawState(TextPaint paint) {
      k_2.c(paint, alpha);
      paint.setShader((Shader)shader.getValue());
   }
}
