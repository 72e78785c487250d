package com.dormevio.android.dormevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.c_2;
import com.bumptech.glide.k_2;

import java.io.File;

import u4.l_2;
import u4.q_2;

import x4.h_2;
import x4.i_2;

/**
 * The suppression covers the generic casts in j, l, s, t and loadFile.
 */
@SuppressWarnings("unchecked")
public class AppRequestManager extends k_2 {

    public AppRequestManager(c_2 glide, l_2 lifecycle, q_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }


    /**
     * Stored options are always an AppRequestOptions. Any other i_2 is passed through a(options)
     * on a fresh AppRequestOptions, so later casts to that class succeed.
     */
    @Override
    protected void y(@NonNull i_2 options) {
        if (options instanceof AppRequestOptions) {
            super.y(options);
        } else {
            super.y(new AppRequestOptions().a(options));
        }
    }

    @Override
    public AppRequestManager c(@Nullable h_2<Object> listener) {
        return (AppRequestManager) super.c(listener);
    }

    @CheckResult
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> g(@NonNull Class<ResourceType> resourceClass) {
        // Builds AppRequestBuilder directly, passing fields a and b as the glide and context
        // arguments.
        return new AppRequestBuilder<>(this.a, this, resourceClass, this.b);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Bitmap> j() {
        return (AppRequestBuilder<Bitmap>) super.j();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Drawable> l() {
        return (AppRequestBuilder<Drawable>) super.l();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Drawable> s(@Nullable Object model) {
        return (AppRequestBuilder<Drawable>) super.s(model);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Drawable> t(@Nullable String model) {
        return (AppRequestBuilder<Drawable>) super.t(model);
    }

    /**
     * Wrapper for r that returns the AppRequestBuilder type.
     */
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> loadFile(@Nullable File media) {
        return (AppRequestBuilder<Drawable>) super.r(media);
    }
}
