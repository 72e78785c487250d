package com.dormevio.android.aalib.retrofit.entities;

import w9.c_2;

/**
 * Until populated, the strings are null and min is 0.
 */
public class PasswordValidatorType {

    @c_2("type")
    public String type = null;

    @c_2("min")
    public int min = 0;

    @c_2("hint")
    public String hint = null;

    @c_2("message")
    public String message = null;
}
