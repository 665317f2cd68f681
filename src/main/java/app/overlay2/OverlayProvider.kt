package app.overlay2

import android.content.Context

// (ru) Создаёт доступ к единственному overlay-контроллеру.
object OverlayProvider {
    // (ru) Возвращает уже созданный экземпляр или создаёт новый под блокировкой.
    fun getInstance(context: Context): HistoryOverlay {
        // Lock-free fast path. The second check under the lock stops two threads from each
        // creating an overlay.
        HistoryOverlay.instance?.let { return it }
        // The application context keeps the singleton from holding an activity.
        val appContext = context.applicationContext
        return synchronized(HistoryOverlay.lock) { // (ru) Overlay создаётся из application context.
            HistoryOverlay.instance ?: HistoryOverlay(appContext).also {
                HistoryOverlay.instance = it // (ru) Запоминаем созданный overlay.
            }
        }
    }
}
