package app.session;

import com.alicom.gtcaptcha4.AlicomCaptcha4Client;

import kotlinx.coroutines.CancellableContinuation;
import kotlin.ResultKt;

public final class CaptchaSuccessListener implements AlicomCaptcha4Client.OnSuccessListener {
    public final CancellableContinuation continuation;

    public CaptchaSuccessListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onSuccess(boolean success, String token) {
        String result = token;
        CancellableContinuation cont = this.continuation;
        if (success) {
            if (cont.isActive()) {
                if (result == null) {
                    result = "";
                }
                cont.resumeWith(result);
            }
        } else if (cont.isActive()) {
            cont.resumeWith(ResultKt.createFailure(new Exception("验证失败，请重试")));
        }
    }
}
