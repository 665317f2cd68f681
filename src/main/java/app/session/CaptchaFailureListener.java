package app.session;

import android.util.Log;

import com.alicom.gtcaptcha4.AlicomCaptcha4Client;

import coroutines.PendingResult;
import coroutines.PendingResultImpl;

public final class CaptchaFailureListener implements AlicomCaptcha4Client.OnFailureListener {
    public final PendingResult continuation;

    public CaptchaFailureListener(PendingResultImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onFailure(String message) {
        Log.w("AliCaptcha", "onFailure（跳过验证码放行）: " + message);
        PendingResult cont = this.continuation;
        if (cont.isActive()) {
            cont.resumeWith("");
        }
    }
}
