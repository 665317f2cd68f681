/*
 * Holds two l_2 values; j() reports the text cached by the first one.
 */
package propertyref;

public final class p_2 extends A2.a_2 {
   public final l_2 j;
   public final l_2 k;

   public p_2(l_2 first, l_2 second) {
      this.j = first;
      this.k = second;
   }

   @Override
   public final String j() {
      return this.j.m;
   }
}
