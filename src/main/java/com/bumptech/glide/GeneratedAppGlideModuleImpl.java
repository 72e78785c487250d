/*
 * Forwards Glide's setup calls to one AAGlideModule made along with this object, so option and
 * registry changes belong in that module.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.dormevio.android.dormevio.AAGlideModule;
import com.dormevio.android.dormevio.AppRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module in the form Glide looks up by name at start: it applies the app module and
 * makes every request manager an AppRequestManager, which GlideRequestManagers hands out.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final AAGlideModule appGlideModule = new AAGlideModule();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // AAGlideModule's answer decides whether Glide also looks for modules declared in the
        // manifest.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set leaves no discovered module excluded.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference fits the factory's single build method, so every request
        // manager Glide makes is an AppRequestManager built from the same arguments.
        return AppRequestManager::new;
    }
}
