/*
 * Looks up a provider list from the module, keeps only the B3.d_2 entries and passes them to
 * j2.n_2.O0.
 */
package N2

object f_2 : (O2.B_2) -> B3.d_2 {
    override fun invoke(module: O2.B_2): B3.d_2 {
        val providers = n0.c_2.J((module.x0(g_2.f) as R2.w_2).e, R2.w_2.h[0]) as List<*>
        return j2.n_2.O0(providers.filterIsInstance<B3.d_2>())
    }
}
