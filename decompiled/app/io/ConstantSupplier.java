/*
 * Supplier whose invoke returns a fixed value chosen by the kind given at construction.
 */
package app.io;

import t4.C_2;
import t4.F;
import t4.h_2;
import t4.u_2;
import t4.x_2;

public final class ConstantSupplier implements y2.a_2 {
    public final int kind;

    public ConstantSupplier(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kind 0 gives Boolean.FALSE and kinds 1 to 4 give the b field of F, x_2, u_2 and C_2 in
        // that order; any other kind, negative or above 4, gives h_2.b.
        switch (this.kind) {
            default: {
                return h_2.b;
            }
            case 4: {
                return C_2.b;
            }
            case 3: {
                return u_2.b;
            }
            case 2: {
                return x_2.b;
            }
            case 1: {
                return F.b;
            }
            case 0: {
                return Boolean.FALSE;
            }
        }
    }
}
