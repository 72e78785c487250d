package com.dormevio.android.dormevio;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.h_2;
import com.bumptech.glide.load.resource.bitmap.m_2;

import g4.e_2;
import g4.f_2;
import g4.k_2;

import x4.a_2;
import x4.i_2;

/**
 * Each override only narrows the return type so chained calls stay typed as AppRequestOptions. A
 * cast succeeds only while the superclass call returns an instance of this class; a plain i_2
 * result would throw ClassCastException at the call site.
 */
public final class AppRequestOptions extends i_2 {

    @Override
    public AppRequestOptions k() {
        return (AppRequestOptions) super.k();
    }

    @Override
    public AppRequestOptions Q() {
        return (AppRequestOptions) super.Q();
    }

    @Override
    public AppRequestOptions R() {
        return (AppRequestOptions) super.R();
    }

    @Override
    public AppRequestOptions S() {
        return (AppRequestOptions) super.S();
    }

    @Override
    public AppRequestOptions T() {
        return (AppRequestOptions) super.T();
    }

    @Override
    public AppRequestOptions W(int resourceId) {
        return (AppRequestOptions) super.W(resourceId);
    }

    @Override
    public AppRequestOptions X(int overrideWidth, int overrideHeight) {
        return (AppRequestOptions) super.X(overrideWidth, overrideHeight);
    }

    @Override
    public AppRequestOptions Y(int priority) {
        return (AppRequestOptions) super.Y(priority);
    }

    @Override
    public AppRequestOptions Z(h_2 priority) {
        return (AppRequestOptions) super.Z(priority);
    }

    /**
     * Y is inferred per call, so value must match the option's type parameter at compile time.
     */
    @NonNull
    @Override
    public <Y> AppRequestOptions f0(@NonNull f_2<Y> option, @NonNull Y value) {
        return (AppRequestOptions) super.f0(option, value);
    }

    @Override
    public AppRequestOptions g0(e_2 strategy) {
        return (AppRequestOptions) super.g0(strategy);
    }

    @Override
    public AppRequestOptions h0(float sizeMultiplier) {
        return (AppRequestOptions) super.h0(sizeMultiplier);
    }

    @Override
    public AppRequestOptions i0(boolean skip) {
        return (AppRequestOptions) super.i0(skip);
    }

    @NonNull
    @Override
    public AppRequestOptions k0(@NonNull k_2<Bitmap> transformation) {
        return (AppRequestOptions) super.k0(transformation);
    }

    @NonNull
    @Override
    public AppRequestOptions n0(boolean isCacheable) {
        return (AppRequestOptions) super.n0(isCacheable);
    }

    /**
     * The result is cast to this class whatever type other has, so the superclass must return this
     * instance type and not other's.
     */
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull a_2<?> other) {
        return (AppRequestOptions) super.a(other);
    }

    @NonNull
    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @NonNull
    @Override
    public AppRequestOptions c() {
        return (AppRequestOptions) super.c();
    }

    @NonNull
    @Override
    public AppRequestOptions d() {
        return (AppRequestOptions) super.d();
    }

    /**
     * The copy must keep this runtime class or the cast throws.
     */
    @NonNull
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @NonNull
    @Override
    public AppRequestOptions f(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.f(resourceClass);
    }

    @NonNull
    @Override
    public AppRequestOptions g(@NonNull i4.a_2 strategy) {
        return (AppRequestOptions) super.g(strategy);
    }

    @Override
    public AppRequestOptions h(@Nullable m_2 transformation) {
        return (AppRequestOptions) super.h(transformation);
    }

    @Override
    public AppRequestOptions i(@Nullable Drawable errorDrawable) {
        return (AppRequestOptions) super.i(errorDrawable);
    }
}
