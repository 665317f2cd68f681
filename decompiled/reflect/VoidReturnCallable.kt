/*
 * A singleton MemberCallable with a void return type, no parameters and no member, whose call
 * always throws UnsupportedOperationException.
 */
package reflect

import java.lang.reflect.Member
import java.lang.reflect.Type

object VoidReturnCallable : MemberCallable {
    override fun getReturnType(): Type = java.lang.Void.TYPE

    override fun getParameters(): List<Type> = emptyList()

    override fun getMember(): Member? = null

    override fun call(args: Array<out Any>): Any {
        throw UnsupportedOperationException("call/callBy are not supported for this declaration.")
    }
}
