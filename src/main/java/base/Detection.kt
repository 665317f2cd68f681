// A detection step with a task left to run once on the main thread (TaskRunnable kind 7 runs and clears it).
package base

class Detection {
    @Volatile
    var pendingTask: Runnable? = null
}
