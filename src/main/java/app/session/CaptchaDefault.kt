package app.session

/** 会话有效 */
data object CaptchaDefault : CaptchaBase()
