/*
 * Glide request builder whose every override forwards to the RequestBuilder method with the same
 * signature and casts the result back to AppRequestBuilder, so a chain such as
 * load(...).override(...).priority(...) keeps this type from end to end. No option is changed or
 * added here; all behaviour comes from Glide. Each cast checks only the runtime class, because
 * TranscodeType is erased, and it holds as long as the superclass returns this builder or a clone
 * of it. Instances are made by AppRequestManager.as.
 */
package com.dormevio.android.dormevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * TranscodeType is the class the loaded resource ends up as, such as Bitmap or Drawable for the
 * builders from AppRequestManager.asBitmap and asDrawable.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Default constructor.
     *
     * @param glide          The {@link com.bumptech.glide.Glide} this request will use.
     * @param requestManager The {@link com.bumptech.glide.RequestManager} this object will use to track and
     *                       cancel the request.
     * @param transcodeClass The class that will be transcoded to once the resource being
     *                       loaded is decoded.
     * @param context        the context
     */
    AppRequestBuilder(Glide glide, com.bumptech.glide.RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        // Package-private, so code outside this package gets builders from AppRequestManager.as,
        // which passes its own Glide, itself as the tracking manager, and its context.
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> transitionOptions) {
        // The cast to the raw AppRequestBuilder compiles with an unchecked warning; at runtime
        // only the class is checked, never TranscodeType.
        return (AppRequestBuilder) super.listener(transitionOptions);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // Any BaseRequestOptions is accepted, not only AppRequestOptions, because the cast applies
        // to the returned builder and not to the options.
        return (AppRequestBuilder) super.apply(requestOptions);
    }

    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // The cast relies on the superclass clone keeping the runtime class, as Object.clone does,
        // so the copy is again an AppRequestBuilder.
        return (AppRequestBuilder) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (AppRequestBuilder) super.decode(resourceClass);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> downsample(@Nullable DownsampleStrategy downsampleStrategy) {
        return (AppRequestBuilder) super.downsample(downsampleStrategy);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> error(@Nullable Drawable errorDrawable) {
        return (AppRequestBuilder) super.error(errorDrawable);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> format(@Nullable DecodeFormat thumbnailRequest) {
        return (AppRequestBuilder) super.format(thumbnailRequest);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable File model) {
        // With three load overloads, a File or String argument binds to its own overload at
        // compile time, and any other model falls to load(Object).
        return (AppRequestBuilder) super.load(model);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return (AppRequestBuilder) super.load(model);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (AppRequestBuilder) super.load(string);
    }

    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder) super.optionalCenterCrop();
    }

    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder) super.optionalCenterInside();
    }

    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (AppRequestBuilder) super.optionalCircleCrop();
    }

    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AppRequestBuilder) super.optionalFitCenter();
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        // Width and height go to the superclass unchanged; this class validates neither value.
        return (AppRequestBuilder) super.override(overrideWidth, overrideHeight);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int priority) {
        return (AppRequestBuilder) super.placeholder(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> priority(Priority priority) {
        return (AppRequestBuilder) super.priority(priority);
    }

    @NonNull
    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        // Y ties the value's type to the option's type parameter, so a mismatched value fails at
        // compile time rather than when the request runs.
        return (AppRequestBuilder) super.set(option, value);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> signature(@NonNull Key signature) {
        return (AppRequestBuilder) super.signature(signature);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // The multiplier is forwarded as is; no range check happens in this class.
        return (AppRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skipCache) {
        return (AppRequestBuilder) super.skipMemoryCache(skipCache);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> transform(@Nullable Transformation<Bitmap> transformation) {
        return (AppRequestBuilder) super.transform(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> useAnimationPool(boolean isCacheable) {
        return (AppRequestBuilder) super.useAnimationPool(isCacheable);
    }
}
