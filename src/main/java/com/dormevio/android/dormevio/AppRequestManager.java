/*
 * Glide RequestManager that hands out AppRequestBuilder instances and keeps its default options as
 * AppRequestOptions. The as override is where each builder is created. The typed entry points
 * below call their superclass versions and cast the results, and those casts hold because Glide
 * builds those builders through as. setRequestOptions converts plain options so that later casts
 * to AppRequestOptions hold.
 */
package com.dormevio.android.dormevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("unchecked")
public class AppRequestManager extends RequestManager {

    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }


    /**
     * Stored options are always an AppRequestOptions. Any other RequestOptions is passed through apply(options)
     * on a fresh AppRequestOptions, so later casts to that class succeed.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions options) {
        if (options instanceof AppRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new AppRequestOptions().apply(options));
        }
    }

    @Override
    public AppRequestManager addDefaultRequestListener(@Nullable RequestListener<Object> listener) {
        // The superclass registers the listener and returns this manager, so the cast to
        // AppRequestManager holds.
        return (AppRequestManager) super.addDefaultRequestListener(listener);
    }

    @CheckResult
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Passes the manager's glide and context fields and the manager itself, so requests
        // started from the builder are tracked and cancelled by this manager.
        return new AppRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Drawable> load(@Nullable Object model) {
        return (AppRequestBuilder<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Drawable> load(@Nullable String model) {
        return (AppRequestBuilder<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> loadFile(@Nullable File media) {
        // Uses a separate name instead of a load(File) override; super.load(media) binds to the
        // most specific superclass overload that accepts a File.
        return (AppRequestBuilder<Drawable>) super.load(media);
    }
}
