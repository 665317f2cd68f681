/*
 * Wraps an m3.e_2, reading its m() text once at construction and returning that value from f().
 */
package propertyref;

public final class k_2 extends n0.c_2 {
   public final m3.e_2 l;
   public final String m;

   public k_2(m3.e_2 source) {
      this.l = source;
      this.m = source.m();
   }

   @Override
   public final String f() {
      return this.m;
   }
}
