// An item that carries one value; LambdaMapper kind 26 maps it to that value.
package app.cardcounter.model

/**
 * value may be null and is kept as it is given.
 */
class ValueItem(val value: Any?)
