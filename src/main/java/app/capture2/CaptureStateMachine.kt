// The start flow's step: Idle until a start passes the membership gate and the permission checks, then Countdown until the
// screen-capture consent is asked for (or the countdown is cancelled).
package app.capture2

/**
 * Only two steps: the running capture itself is tracked by the counting flag, not here.
 */
enum class CaptureStateMachine { Idle, Countdown }
