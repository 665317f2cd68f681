/*
 * Looks up class mappings through the tables in d_2 and supplies O2.c_2 neighbours through g.
 */
package N2

object e_2 : N3.a_2<O2.c_2> {
    fun a(readOnly: O2.e_2): O2.e_2 {
        // An unmapped class throws instead of returning null, unlike b.
        val mutableFqName = d_2.k[q3.d_2.g(readOnly)]
            ?: throw IllegalArgumentException("Given class $readOnly is not a read-only collection")
        return u3.d_2.e(readOnly).i(mutableFqName)
    }

    fun b(fqName: n3.c_2, builtIns: L2.i_2): O2.e_2? {
        // A name with no entry in d_2.h gives null.
        val classId = d_2.h[fqName.i()]
        return if (classId != null) builtIns.i(classId.a()) else null
    }

    override fun g(current: O2.c_2): Iterable<O2.c_2> = current.a().o()
}
