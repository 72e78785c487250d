package com.dormevio.android.dormevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.c_2;
import com.bumptech.glide.j_2;
import com.bumptech.glide.load.resource.bitmap.m_2;

import g4.b_2;
import g4.e_2;
import g4.f_2;

import java.io.File;

import x4.a_2;

/**
 * Each override only narrows the return type to AppRequestBuilder so chains keep this type. The
 * raw casts compile with an unchecked warning. TranscodeType is kept only because the superclass
 * returns the same builder type it was called on.
 */
public class AppRequestBuilder<TranscodeType> extends j_2<TranscodeType> {

    /**
     * Default constructor.
     *
     * @param glide          The {@link c_2} this request will use.
     * @param requestManager The {@link com.bumptech.glide.k_2} this object will use to track and
     *                       cancel the request.
     * @param transcodeClass The class that will be transcoded to once the resource being
     *                       loaded is decoded.
     * @param context        the context
     */
    AppRequestBuilder(c_2 glide, com.bumptech.glide.k_2 requestManager, Class<TranscodeType> transcodeClass, Context context) {
        // The constructor is package-private, so code outside this package gets builders from
        // AppRequestManager.g.
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> o0(x4.h_2<TranscodeType> transitionOptions) {
        return (AppRequestBuilder) super.o0(transitionOptions);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@NonNull a_2<?> requestOptions) {
        return (AppRequestBuilder) super.a(requestOptions);
    }

    /**
     * Later changes must go on the returned copy; discarding the result loses the copy.
     */
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> f(@NonNull Class<?> resourceClass) {
        return (AppRequestBuilder) super.f(resourceClass);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> g(@NonNull i4.a_2 strategy) {
        return (AppRequestBuilder) super.g(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> h(@Nullable m_2 downsampleStrategy) {
        return (AppRequestBuilder) super.h(downsampleStrategy);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> i(@Nullable Drawable errorDrawable) {
        return (AppRequestBuilder) super.i(errorDrawable);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> l(@Nullable b_2 thumbnailRequest) {
        return (AppRequestBuilder) super.l(thumbnailRequest);
    }

    /**
     * File, Object and String models each have an override so callers keep the AppRequestBuilder
     * type whichever overload they pick.
     */
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> B0(@Nullable File model) {
        return (AppRequestBuilder) super.B0(model);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> C0(@Nullable Object model) {
        return (AppRequestBuilder) super.C0(model);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> D0(@Nullable String string) {
        return (AppRequestBuilder) super.D0(string);
    }

    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> Q() {
        return (AppRequestBuilder) super.Q();
    }

    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> R() {
        return (AppRequestBuilder) super.R();
    }

    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> S() {
        return (AppRequestBuilder) super.S();
    }

    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> T() {
        return (AppRequestBuilder) super.T();
    }

    /**
     * No range check is made here on either size; any limits come from the superclass.
     */
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> X(int overrideWidth, int overrideHeight) {
        return (AppRequestBuilder) super.X(overrideWidth, overrideHeight);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> Y(int priority) {
        return (AppRequestBuilder) super.Y(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> Z(com.bumptech.glide.h_2 priority) {
        return (AppRequestBuilder) super.Z(priority);
    }

    @NonNull
    @Override
    public <Y> AppRequestBuilder<TranscodeType> f0(@NonNull f_2<Y> option, @NonNull Y value) {
        return (AppRequestBuilder) super.f0(option, value);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> g0(@NonNull e_2 signature) {
        return (AppRequestBuilder) super.g0(signature);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> h0(float sizeMultiplier) {
        return (AppRequestBuilder) super.h0(sizeMultiplier);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> i0(boolean skipCache) {
        return (AppRequestBuilder) super.i0(skipCache);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> k0(@Nullable g4.k_2<Bitmap> transformation) {
        return (AppRequestBuilder) super.k0(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> n0(boolean isCacheable) {
        return (AppRequestBuilder) super.n0(isCacheable);
    }
}
