/*
 * Joins the y2 interfaces a_2 through u_2, F2.c_2 and i2.e_2 into one type without adding members.
 */
package propertyref;

public interface f_2 extends y2.a_2, y2.k_2, y2.b_2, y2.c_2, y2.d_2, y2.e_2, y2.f_2, y2.g_2, y2.h_2, y2.i_2, y2.j_2,
      y2.n_2, y2.l_2, y2.m_2, y2.o_2, y2.p_2, y2.q_2, y2.r_2, y2.s_2, y2.t_2, y2.u_2, F2.c_2, i2.e_2 {
}
