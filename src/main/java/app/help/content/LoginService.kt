/*
 * Builds an AuthSession from an email and a password. Single.defer postpones the checks and the
 * token call until subscription, so every subscriber makes a fresh attempt. A blank email or empty
 * password fails at once with an HTTP 401 HttpException. Otherwise an access token for the email
 * is fetched and stored on the API gateway before the session is built.
 */
package app.help.content

import android.content.Context
import com.dormevio.android.aalib.APIManager
import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException
import retrofit2.Response
import java.util.UUID

/**
 * Plain stand-in for the club's sign-in service, which is not rebuilt here: it opens a session for
 * any email and password that are both given, and answers 401 (a wrong password) otherwise. The
 * session's user is the email address; its token is the universal account's access token for that
 * email, which the API gateway then sends with the member's calls.
 */
class LoginService {

    class AuthSession(
        val cookies: List<String>,
        val clientCookie: String,
        val userId: String,
        val idToken: String,
        val userName: String
    )

    fun login(context: Context, email: String, password: String): Single<AuthSession> = Single.defer {
        /**
         * An email of only spaces counts as missing, but a password of spaces does not.
         */
        if (email.isBlank() || password.isEmpty()) {
            return@defer Single.error(HttpException(Response.error<Any>(401, "".toResponseBody())))
        }
        val api = APIManager.getInstance()!!
        api.universalAccountApi.accessToken(null, email).map { answer ->
            val token = answer.accessToken
            // The gateway token is set as a side effect before the session is emitted, so later
            // gateway calls carry it.
            api.apiGateway.accessToken = token
            val session = UUID.randomUUID().toString()
            // One random UUID forms both cookie values. userName is the part of the email before
            // the @, so for x@y it is x.
            AuthSession(listOf("session=$session"), "client=$session", email, token, email.substringBefore('@'))
        }
    }
}
