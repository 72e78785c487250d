/*
 * Gets Glide's request manager for a context, activity or fragment and casts it to
 * AppRequestManager, which throws ClassCastException if Glide returns another type; the activity
 * and fragment forms tie loads to that component's lifecycle.
 */
package com.dormevio.android.dormevio;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideRequestManagers {

    public static AppRequestManager getRequestManager(Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    public static AppRequestManager getRequestManager(FragmentActivity activity) {
        return (AppRequestManager) Glide.with(activity);
    }

    public static AppRequestManager getRequestManager(Fragment fragment) {
        return (AppRequestManager) Glide.with(fragment);
    }
}
