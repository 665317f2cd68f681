/*
 * Supplies random numbers by fetching the calling thread's ThreadLocalRandom on every call, so no
 * generator instance is stored in or shared by this object.
 */
package app.random

import threading.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/** 随机数实现 — 委托给 java.util.concurrent.ThreadLocalRandom */
class ThreadLocalRandomSource : RandomSource() {
    override fun nextLongBelow(bound: Long): Long = ThreadLocalRandom.current().nextLong(bound)
    override fun nextLongFromZero(bound: Long): Long = ThreadLocalRandom.current().nextLong(0L, bound)
    override val asJavaRandom: Random get() = ThreadLocalRandom.current()
}
