package com.dormevio.android.dormevio.startupinitializer

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.dormevio.android.dormevio.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import androidx.startup.Initializer

/**
 * Keeps the launcher's dynamic shortcuts set to exactly two, Breakdown and Benefits, each opening
 * an app URI. The check and update run on a background coroutine, so create returns true at once.
 * Existing shortcuts are left alone when they already match.
 */
class ShortCutInitializer : Initializer<Boolean> {
    override fun create(context: Context): Boolean {
        // A new scope on Dispatchers.Default, not tied to any lifecycle, so startup does not wait
        // on the shortcut manager.
        CoroutineScope(Dispatchers.Default).launch {
            updateDynamicShortcuts(context)
        }
        return true
    }

    fun updateDynamicShortcuts(context: Context) {
        val currentShortcuts = ShortcutManagerCompat.getDynamicShortcuts(context)
        val shortcuts: MutableList<ShortcutInfoCompat> = mutableListOf<ShortcutInfoCompat>()

        val breakDown = ShortcutInfoCompat.Builder(context, "id1")
            .setShortLabel("Breakdown")
            .setLongLabel("Report or track a breakdown")
            .setIcon(IconCompat.createWithResource(context, R.drawable.shortcut_breakdown))
            .setIntent(Intent(Intent.ACTION_VIEW, Uri.parse("dormevio://com.dormevio.dormevio/p/b")))
            .build()
        shortcuts.add(breakDown)

        val benefit = ShortcutInfoCompat.Builder(context, "id3")
            .setShortLabel("Benefits")
            .setLongLabel("Member Benefits")
            .setIcon(IconCompat.createWithResource(context, R.drawable.shortcut_benefits))
            .setIntent(Intent(Intent.ACTION_VIEW, Uri.parse("dormevio://com.dormevio.dormevio/p/w")))
            .build()
        shortcuts.add(benefit)

        // None present means a plain add. Otherwise the size check runs first and short-circuits,
        // which keeps the indexes safe. For example, one shortcut gives 1 != 2, and both shortcuts
        // in swapped order give "/p/w" at index 0; either case replaces them.
        if (currentShortcuts.isEmpty()) {
            ShortcutManagerCompat.addDynamicShortcuts(context, shortcuts)
        } else if (currentShortcuts.size != shortcuts.size || currentShortcuts[0].intent
                .data.toString() != "dormevio://com.dormevio.dormevio/p/b" || currentShortcuts[1].intent
                .data.toString() != "dormevio://com.dormevio.dormevio/p/w"
        ) {
            // existing shortcuts differ from the expected ones, so replace them
            ShortcutManagerCompat.updateShortcuts(context, shortcuts)
            // Clears every dynamic shortcut, then sets exactly the two built above.
            ShortcutManagerCompat.removeAllDynamicShortcuts(context)
            ShortcutManagerCompat.setDynamicShortcuts(context, shortcuts)
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
