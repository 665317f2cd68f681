// Stand-in for the Alicom captcha SDK's client: no challenge is shown; verifying reports success with a fresh token.
package com.alicom.gtcaptcha4;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public final class AlicomCaptcha4Client {
    public interface OnSuccessListener {
        void onSuccess(boolean success, String token);
    }

    public interface OnFailureListener {
        void onFailure(String message);
    }

    private String captchaId;
    private OnSuccessListener onSuccess;

    private AlicomCaptcha4Client() {
    }

    public static AlicomCaptcha4Client getClient(Context context) {
        return new AlicomCaptcha4Client();
    }

    public AlicomCaptcha4Client init(String captchaId, AlicomCaptcha4Config config) {
        this.captchaId = captchaId;
        return this;
    }

    public AlicomCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        onSuccess = listener;
        return this;
    }

    /** The stand-in never fails, so the listener is not kept. */
    public AlicomCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        return this;
    }

    /** The real SDK shows its challenge here; the stand-in passes it at once. */
    public void verifyWithCaptcha() {
        String token = captchaId + "." + UUID.randomUUID();
        Log.i("AlicomCaptcha4", "stand-in captcha passed, token " + token);
        if (onSuccess != null) onSuccess.onSuccess(true, token);
    }
}
