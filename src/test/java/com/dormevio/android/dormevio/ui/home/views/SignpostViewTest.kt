/*
 * Checks that SignpostView lays out a Signpost that Gson parses from route JSON in reading order:
 * the sign's prefix icon name first, then, for each road in turn, its places joined by newlines,
 * followed by the road's name.
 */
package com.dormevio.android.dormevio.ui.home.views

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dormevio.android.aalib.retrofit.entities.web.route.Signpost
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A route step's road sign, as the route answer gives it: its symbol, then each road's places before its name. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignpostViewTest {

    /**
     * Walks the view tree depth first in child order and collects each TextView's text. A TextView
     * is matched before ViewGroup, so subclasses such as buttons count as text, and any other view
     * adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aSignShowsItsSymbolThenEachRoadsPlacesBeforeItsName() {
        val json = """{"signs":[{"type":1,"prefix":{"iconName":"airport"},
            "roads":[{"type":1,"name":"M1","places":["Leeds","Sheffield"]},{"type":2,"name":"A1","places":["York"]}]}]}"""
        val view = SignpostView(RuntimeEnvironment.getApplication(), null)
        view.set(Gson().fromJson(json, Signpost::class.java))
        // Empty texts are dropped, so only the text actually shown counts. For example, M1's two
        // places become the single text "Leeds\nSheffield", which comes before "M1" and then
        // York's road.
        assertEquals(listOf("airport", "Leeds\nSheffield", "M1", "York", "A1"), texts(view).filter { it.isNotEmpty() })
    }
}
