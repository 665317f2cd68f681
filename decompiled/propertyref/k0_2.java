/*
 * Base for callables backed by the O2.N_2 from t(): isExternal and isInline read fields of its
 * R2.F form, isInfix, isOperator and isSuspend call t() yet always answer false, and k() and s()
 * defer to u().
 */
package propertyref;

public abstract class k0_2 extends t_2 implements F2.g_2, F2.p_2 {
   @Override
   public final boolean isExternal() {
      return ((R2.F)this.t()).f;
   }

   @Override
   public final boolean isInfix() {
      this.t();
      return false;
   }

   @Override
   public final boolean isInline() {
      return ((R2.F)this.t()).i;
   }

   @Override
   public final boolean isOperator() {
      this.t();
      return false;
   }

   @Override
   public final boolean isSuspend() {
      this.t();
      return false;
   }

   @Override
   public final H_2 k() {
      return this.u().g;
   }

   @Override
   public final J2.g_2 o() {
      return null;
   }

   @Override
   public final boolean s() {
      return this.u().s();
   }

   public abstract O2.N_2 t();

   public abstract p0_2 u();
}
