// MutableStateFlow under the names the decompiled view model uses: O_2 the flow (i is compareAndSet), j_2.b its constructor.
@file:OptIn(ExperimentalForInheritanceCoroutinesApi::class)

package X3

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow

interface O_2<T> : MutableStateFlow<T> {
    fun i(expect: T, update: T): Boolean = compareAndSet(expect, update)
}

object j_2 {
    @JvmStatic
    fun <T> b(value: T): O_2<T> = StateCell(MutableStateFlow(value))
}

private class StateCell<T>(private val flow: MutableStateFlow<T>) : O_2<T>, MutableStateFlow<T> by flow
