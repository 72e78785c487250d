/*
 * Holds a value that can be taken once: the first takeOnce returns it and every later call returns
 * null.
 */
package com.dormevio.android.dormevio.utils;

import androidx.annotation.Nullable;

public final class SingleUseValue<T> {
    private final T value;
    private boolean consumed;

    public SingleUseValue(T value) {
        this.value = value;
    }

    @Nullable
    public final T takeOnce() {
        if (consumed) return null;
        consumed = true;
        return value;
    }
}
