package app.session;

import com.alicom.gtcaptcha4.AlicomCaptcha4Client;

import coroutines.PendingResult;
import coroutines.PendingResultImpl;
import results.Logger;
import texts.StringsKt;

public final class CaptchaSuccessListener implements AlicomCaptcha4Client.OnSuccessListener {
    public final PendingResult continuation;

    public CaptchaSuccessListener(PendingResultImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onSuccess(boolean success, String token) {
        String result = token;
        if (token != null) StringsKt.track(80, token);
        PendingResult cont = this.continuation;
        if (success) {
            if (cont.isActive()) {
                if (result == null) {
                    result = "";
                }
                cont.resumeWith(result);
            }
        } else if (cont.isActive()) {
            cont.resumeWith(Logger.createFailure(new Exception("验证失败，请重试")));
        }
    }
}
