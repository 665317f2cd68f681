package app.session

/** 当前已建立登录态，携带手机号与用户 id。 */
data class LoggedIn(
  val phone: String?,
  val userId: String?
) : AuthState {
  /** The user id under the name some callers use. */
  val id: String? get() = userId
}
