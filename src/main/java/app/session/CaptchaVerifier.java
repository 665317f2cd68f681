package app.session;

import android.app.Activity;

import com.alicom.gtcaptcha4.AlicomCaptcha4Client;
import com.alicom.gtcaptcha4.AlicomCaptcha4Config;

import continuations.Continuation;
import coroutines.PendingResultImpl;
import helpers.LazyFactory;
import intrinsics.CoroutineSuspendMarker;

public abstract class CaptchaVerifier {
    public static Object verify(Activity activity, Continuation continuation) {
        PendingResultImpl tmp = new PendingResultImpl(1, LazyFactory.intercepted(continuation));
        tmp.initCancellability();
        AlicomCaptcha4Config config = new AlicomCaptcha4Config.Builder().setDebug(false).setLanguage("zh").setTimeOut(10000).setCanceledOnTouchOutside(true).build();
        AlicomCaptcha4Client.getClient(activity).init("YOUR_CAPTCHA_ID", config)
                .addOnSuccessListener(new CaptchaSuccessListener(tmp))
                .addOnFailureListener(new CaptchaFailureListener(tmp))
                .verifyWithCaptcha();
        Object result = tmp.getResult();
        CoroutineSuspendMarker marker = CoroutineSuspendMarker.COROUTINE_SUSPENDED;
        return result;
    }
}
