/*
 * Glide RequestOptions subclass whose overrides all forward to the superclass and narrow the
 * return type. AppRequestManager.setRequestOptions stores only instances of this class and
 * converts any other options by calling apply on a new one, so default options read back from the
 * manager can be cast here. Because the class is final, the runtime class of every instance, and
 * of every copy made through Object.clone, is exactly AppRequestOptions.
 */
package com.dormevio.android.dormevio;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Each override only narrows the return type so chained calls stay typed as AppRequestOptions. A
 * cast succeeds only while the superclass call returns an instance of this class; a plain RequestOptions
 * result would throw ClassCastException at the call site.
 */
public final class AppRequestOptions extends RequestOptions {

    @Override
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    public AppRequestOptions override(int resourceId) {
        // Single-value form of override; the int goes to super.override(int) unchanged.
        return (AppRequestOptions) super.override(resourceId);
    }

    @Override
    public AppRequestOptions override(int overrideWidth, int overrideHeight) {
        return (AppRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public AppRequestOptions placeholder(int priority) {
        return (AppRequestOptions) super.placeholder(priority);
    }

    @Override
    public AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @NonNull
    @Override
    public <Y> AppRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        // Y ties the value type to the option, so the pairing is checked at compile time.
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public AppRequestOptions signature(Key strategy) {
        // The key goes to the superclass unchanged, and Glide folds it into the request's cache
        // key, so differing keys cache separately.
        return (AppRequestOptions) super.signature(strategy);
    }

    @Override
    public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Forwarded as is; Glide rejects a multiplier outside 0 to 1 with
        // IllegalArgumentException.
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestOptions skipMemoryCache(boolean skip) {
        // Passing true keeps the request out of the memory cache for both lookup and storage; the
        // disk cache is unaffected.
        return (AppRequestOptions) super.skipMemoryCache(skip);
    }

    @NonNull
    @Override
    public AppRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @NonNull
    @Override
    public AppRequestOptions useAnimationPool(boolean isCacheable) {
        return (AppRequestOptions) super.useAnimationPool(isCacheable);
    }

    @NonNull
    @Override
    public AppRequestOptions apply(@NonNull BaseRequestOptions<?> other) {
        // Copies the options set on other onto this instance. AppRequestManager calls this on a
        // fresh instance to turn a plain RequestOptions into this class, so the cast holds only
        // while the superclass returns this instance or a clone of it.
        return (AppRequestOptions) super.apply(other);
    }

    @NonNull
    @Override
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @NonNull
    @Override
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @NonNull
    @Override
    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    @NonNull
    @Override
    public AppRequestOptions clone() {
        // Object.clone keeps the runtime class, so the copy can be cast back to this class.
        return (AppRequestOptions) super.clone();
    }

    @NonNull
    @Override
    public AppRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @NonNull
    @Override
    public AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestOptions downsample(@Nullable DownsampleStrategy transformation) {
        return (AppRequestOptions) super.downsample(transformation);
    }

    @Override
    public AppRequestOptions error(@Nullable Drawable errorDrawable) {
        return (AppRequestOptions) super.error(errorDrawable);
    }
}
