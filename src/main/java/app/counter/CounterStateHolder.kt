// What the 记牌控制台's title shows: the current step of the capture start, by its name.
package app.counter

interface CounterStateHolder {
    /**
     * The title shows the constant's name, so renaming a constant changes the title.
     */
    val state: Enum<*>
}
