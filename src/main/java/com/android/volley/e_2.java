package com.android.volley;

/**
 * Combines f_2 with wn.b_2 and declares nothing of its own.
 */
public interface e_2<T> extends f_2<T>, wn.b_2 {

}
