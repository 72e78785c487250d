package failures

/** Why a cobrowse session failed: a code and a message. */
class SessionError(val code: Int, val message: String?)
