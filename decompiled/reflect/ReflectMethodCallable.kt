/*
 * An abstract MemberCallable over a reflected Method. The return type comes from the method, the
 * caller supplies the parameter types, and no Member is reported.
 */
package reflect

import java.lang.reflect.Member
import java.lang.reflect.Method
import java.lang.reflect.Type

abstract class ReflectMethodCallable(@JvmField val method: Method, private val parameters: List<Type>) : MemberCallable {
    /**
     * The return type is read once, at construction.
     */
    private val returnClass: Class<*> = method.returnType

    override fun getReturnType(): Type = returnClass

    override fun getParameters(): List<Type> = parameters

    override fun getMember(): Member? = null
}
