/*
 * A single-method contract through which library code obtains the host's Android Context.
 */
package app.feature;

import android.content.Context;

/**
 * What the app hands to the library's factories: its context.
 */
public interface AppContext {
    Context getContext();
}
