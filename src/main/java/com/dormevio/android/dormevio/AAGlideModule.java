package com.dormevio.android.dormevio;

import v4.BaseGlideModule;

/**
 * Declares no members, so all behaviour comes from BaseGlideModule.
 */
public class AAGlideModule extends BaseGlideModule {
}
