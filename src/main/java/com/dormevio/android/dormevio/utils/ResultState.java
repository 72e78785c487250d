/*
 * Marks an operation as succeeded, failed or still in progress.
 */
package com.dormevio.android.dormevio.utils;

public enum ResultState {
    SUCCESS, ERROR, LOADING
}
