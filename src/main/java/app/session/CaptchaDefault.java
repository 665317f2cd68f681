package app.session;

public final class CaptchaDefault extends CaptchaBase {
    public static final CaptchaDefault instance = new CaptchaDefault();
}
