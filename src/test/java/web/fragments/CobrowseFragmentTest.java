/*
 * Adds a cobrowse fragment, built for a session URL and a dialog id, to a bare activity and checks
 * that its web view loaded that URL with JavaScript enabled.
 */
package web.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.dormevio.android.dormevio.R;

/** The cobrowse session an agent starts opens in a web view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CobrowseFragmentTest {

    @Test
    public void cobrowseSessionOpensInWebView() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CobrowseFragment fragment = CobrowseFragment.newInstance("https://cobrowse.example.com/session/1", "dialog-1");

        // commitNow attaches the fragment synchronously, so its view exists for the lookup below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        WebView web = fragment.requireView().findViewById(R.id.view_web);
        // The Robolectric shadow records the last URL passed to the web view, and the fragment has
        // loaded it by the time commitNow returns.
        assertEquals("https://cobrowse.example.com/session/1", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
