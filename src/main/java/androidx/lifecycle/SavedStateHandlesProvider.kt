/*
 * Saves and restores the state of every handle in the owner's SavedStateHandlesVM as one bundle,
 * with each handle's bundle stored under its own key. performRestore must run, either directly or
 * through consumeRestoredStateForKey, before per-key state is read. Each key's restored bundle is
 * handed out once and then removed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.lifecycle

import android.os.Bundle
import androidx.savedstate.SavedStateRegistry

internal class SavedStateHandlesProvider(
    private val savedStateRegistry: SavedStateRegistry,
    viewModelStoreOwner: ViewModelStoreOwner
) : SavedStateRegistry.SavedStateProvider {
    private var restored = false
    private var restoredState: Bundle? = null

    /**
     * Resolved lazily, so the owner's view model store is only read on the first save or restore.
     */
    private val handles: SavedStateHandlesVM by lazy { viewModelStoreOwner.savedStateHandlesVM }

    override fun saveState(): Bundle {
        val res = Bundle()
        val restored = restoredState
        if (restored != null) {
            res.putAll(restored)
        }
        for ((key, value) in handles.handles) {
            val savedState = value.savedStateProvider().saveState()
            // A handle whose provider returns Bundle.EMPTY adds no entry, while restored entries
            // that no handle has consumed yet stay in the result.
            if (savedState != Bundle.EMPTY) {
                res.putBundle(key, savedState)
            }
        }
        this.restored = false
        return res
    }

    fun performRestore() {
        // check if it was already done through direct call to
        // consumeRestoredStateForKey(key)
        if (!restored) {
            restoredState = savedStateRegistry
                .consumeRestoredStateForKey("androidx.lifecycle.internal.SavedStateHandlesProvider")
            restored = true
            // initializes the lazy handles
            handles
        }
    }

    fun consumeRestoredStateForKey(key: String): Bundle? {
        performRestore()
        val state = restoredState?.getBundle(key)
        restoredState?.remove(key)
        if (restoredState?.isEmpty == true) {
            restoredState = null
        }
        return state
    }
}
