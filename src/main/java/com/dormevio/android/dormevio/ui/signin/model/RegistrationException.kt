/*
 * Wraps a failure from one of three registration steps, keeping the cause and its HTTP status.
 */
package com.dormevio.android.dormevio.ui.signin.model

import retrofit2.HttpException

sealed class RegistrationException private constructor(source: Throwable): Exception(source) {
    /**
     * For example, "401" for an HttpException with that status; empty for any other cause.
     */
    val errorCode = (source as? HttpException)?.code()?.toString() ?: ""
    class PasswordValidationException(source: Throwable) : RegistrationException(source)
    class RegistrationTokenException(source: Throwable) : RegistrationException(source)
    class SubmitRegistrationException(source: Throwable) : RegistrationException(source)
}
