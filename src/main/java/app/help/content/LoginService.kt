package app.help.content

import android.content.Context
import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException
import retrofit2.Response
import java.util.UUID

/**
 * Plain stand-in for the club's sign-in service, which is not rebuilt here: it opens a session for
 * any email and password that are both given, and answers 401 (a wrong password) otherwise. The
 * session's user is the email address and its token a fresh random id.
 */
class LoginService {

    class AuthSession(
        val cookies: List<String>,
        val clientCookie: String,
        val userId: String,
        val idToken: String,
        val userName: String
    )

    fun login(context: Context, email: String, password: String): Single<AuthSession> = Single.fromCallable {
        if (email.isBlank() || password.isEmpty()) {
            throw HttpException(Response.error<Any>(401, "".toResponseBody()))
        }
        val token = UUID.randomUUID().toString()
        AuthSession(listOf("session=$token"), "client=$token", email, token, email.substringBefore('@'))
    }
}
