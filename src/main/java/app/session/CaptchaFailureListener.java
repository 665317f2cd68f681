package app.session;

import android.util.Log;

import com.alicom.gtcaptcha4.AlicomCaptcha4Client;

import kotlinx.coroutines.CancellableContinuation;

public final class CaptchaFailureListener implements AlicomCaptcha4Client.OnFailureListener {
    public final CancellableContinuation continuation;

    public CaptchaFailureListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onFailure(String message) {
        Log.w("AliCaptcha", "onFailure（跳过验证码放行）: " + message);
        CancellableContinuation cont = this.continuation;
        if (cont.isActive()) {
            cont.resumeWith("");
        }
    }
}
