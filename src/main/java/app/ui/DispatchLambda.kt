package app.ui

import androidx.compose.runtime.MutableState

/**
 * 多个调用点共用的两参数 lambda：[kind] 选择函数体，[target] 为捕获的值。
 */
class DispatchLambda(
    val kind: Int,
    val target: Any?,
) : (Any?, Any?) -> Any?
{
    /**
     * Kind 0 (the only one the app builds; the library kinds are under decompiled/) expects a Long and a list.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind)
    {
        else ->
        {
            // p1 must be a Long and p2 a List<String>. The state is replaced with a new
            // RecordDetail and the call returns Unit.
            val scrollY = p1 as Long
            @Suppress("UNCHECKED_CAST")
            val orderedIds = p2 as List<String>
            @Suppress("UNCHECKED_CAST")
            val state = target as MutableState<Any?>
            state.value = RecordDetail(scrollY, orderedIds)
            Unit
        }
    }
}
