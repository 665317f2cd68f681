// Boxes a suspend function's Result value for the compiled-style continuations, which can't call Result's box-impl.
@file:JvmName("ResultBoxing")

package app.payment

/**
 * Returns the Result itself, typed Any; Java reaches it as ResultBoxing.box.
 */
fun box(value: Any?): Any = Result.success(value)
