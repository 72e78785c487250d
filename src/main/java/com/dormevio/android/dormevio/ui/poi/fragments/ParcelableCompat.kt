package com.dormevio.android.dormevio.ui.poi.fragments

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

/** The typed lookup from API 33 on; before it the untyped one, with a value of another type read as null. */
inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String): T? =
    if (Build.VERSION.SDK_INT >= 33) getParcelable(key, T::class.java) else @Suppress("DEPRECATION") getParcelable<Parcelable>(key) as? T

inline fun <reified T : Parcelable> Intent.getParcelableCompat(key: String): T? =
    if (Build.VERSION.SDK_INT >= 33) getParcelableExtra(key, T::class.java) else @Suppress("DEPRECATION") getParcelableExtra<Parcelable>(key) as? T
