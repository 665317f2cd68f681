package app.session

/** 会话有效 */
data object Valid : SessionCheckResult()
