package com.android.volley;

/**
 * Combines f_2 with ps.c_2 and declares nothing of its own.
 */
public interface g_2<T> extends f_2<T>, ps.c_2 {

}
