/*
 * Deferred producer over a W_2: kind 0 builds a new U_2 from it, and any other kind returns
 * O1.e_2.C of its b field.
 */
package propertyref;

public final class Q_2 implements y2.a_2 {
   public final int a;
   public final W_2 b;

   public Q_2(W_2 owner, int kind) {
      this.a = kind;
      this.b = owner;
   }

   @Override
   public final Object invoke() {
      switch(this.a){
         case 0:
            return new U_2(this.b);
         default:
            return O1.e_2.C(this.b.b);
      }
   }
}
