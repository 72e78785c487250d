/*
 * Fetches passwordRegex.txt relative to the base URL and decodes it into a list of
 * PasswordValidatorType rules.
 */
package com.dormevio.android.aalib.retrofit.apitypes;

import com.dormevio.android.aalib.retrofit.entities.PasswordValidatorType;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface UARegAPI {

    @Headers("Content-Type: application/json")
    @GET("passwordRegex.txt")
    Single<List<PasswordValidatorType>> getPasswordValidatorTypes();

}
