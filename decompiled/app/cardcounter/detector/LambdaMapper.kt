// The library branch of the R8-merged lambda group app.cardcounter.detector.LambdaMapper: a kotlinx.coroutines
// context-key cast (`{ it as? CoroutineDispatcher }` or the like), moved here out of the app's `when (id)`.
package app.cardcounter.detector

        else -> o as? U3.z_2
