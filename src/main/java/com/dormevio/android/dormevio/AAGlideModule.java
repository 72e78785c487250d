/*
 * Extends Glide's AppGlideModule with no overrides, so every option keeps the base class default.
 */
package com.dormevio.android.dormevio;

import com.bumptech.glide.module.AppGlideModule;

public class AAGlideModule extends AppGlideModule {
}
