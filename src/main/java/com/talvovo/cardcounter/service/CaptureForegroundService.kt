// The screen-capture foreground service; for now only its stop request (sent when the user logs out).
package com.talvovo.cardcounter.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

class CaptureForegroundService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_STOP) stopSelf()
        return START_NOT_STICKY
    }

    companion object {
        const val ACTION_STOP = "com.talvovo.cardcounter.action.STOP_CAPTURE"

        fun createStopIntent(context: Context): Intent = Intent(context, CaptureForegroundService::class.java).setAction(ACTION_STOP)
    }
}
