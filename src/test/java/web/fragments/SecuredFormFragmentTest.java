/*
 * Drives SecuredFormFragment under Robolectric. openForm builds a resumed activity, commits a Host
 * fragment, then commits the form into Host's frame with a url, an invitation id and a title. The
 * first test expects the form's web view to have loaded that url with JavaScript on, and
 * Host.showForm to have been called once with true and the title. Both tests take the JavaScript
 * object the web view exposes as "android" and give it a message whose state is "unknown". They
 * then run the main looper's queue and expect the newest dialog to be showing; the second test
 * makes that call from a separate thread.
 */
package web.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.StartTest;

/** A secured form an agent sends opens in a web view under its host; a state it can't read shows the error dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.App.class)
public class SecuredFormFragmentTest {

    /**
     * Parent fragment of the form. shown keeps one "show title" string per showForm call, so a
     * test can check both how many calls came and what they carried.
     */
    public static class Host extends Fragment implements HostListener {
        final List<String> shown = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout frame = new FrameLayout(inflater.getContext());
            // The frame's id is view_web plus one, which keeps it apart from the form's own
            // R.id.view_web, so a view_web lookup never returns this container.
            frame.setId(R.id.view_web + 1);
            return frame;
        }

        @Override
        public void showForm(boolean show, String formTitle) {
            shown.add(show + " " + formTitle);
        }

        /**
         * The other HostListener callbacks do nothing, so the tests observe only showForm.
         */
        public void setActive(boolean isActive) { }
        public void requestClose() { }
        public void onFormResult(boolean hasError, String message) { }
        public void setCobrowseActive(boolean isActive) { }
        public void clearSession() { }
        public void onCodeReceived(String inputCode, int webViewVisibility) { }
        public void onFormFinished() { }
        public void onDimensionsChanged(int width, int height) { }
    }

    /** Opens the card-details form inside a host fragment, as the conversation screen does. */
    private static SecuredFormFragment openForm(Host host) {
        // setup() brings the activity to resumed. commitNow attaches the host and creates its view
        // at once, which the child transaction below needs because it targets the host's frame by
        // id.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        // The tests check the url and form_title values against what the web view loaded and what
        // showForm received.
        Bundle arguments = new Bundle();
        arguments.putString("url", "https://forms.example.com/pci/1");
        arguments.putString("invitation_id", "invitation-1");
        arguments.putString("form_title", "Card details");
        SecuredFormFragment form = new SecuredFormFragment();
        form.setArguments(arguments);
        host.getChildFragmentManager().beginTransaction().add(R.id.view_web + 1, form).commitNow();
        return form;
    }

    @Test
    public void securedFormOpensAndReportsAnUnreadableState() throws Exception {
        Host host = new Host();
        SecuredFormFragment form = openForm(host);

        WebView web = form.requireView().findViewById(R.id.view_web);
        assertEquals("https://forms.example.com/pci/1", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // One showForm(true, "Card details") call, formatted as Host.showForm does; the list's
        // toString adds the brackets.
        assertEquals("[true Card details]", host.shown.toString());

        Object page = shadowOf(web).getJavascriptInterface("android");
        // The bridge object is known here only as Object, so onPCIMessage is found and invoked by
        // reflection, and setAccessible allows the call when its class or method is not public.
        Method onMessage = page.getClass().getDeclaredMethod("onPCIMessage", String.class);
        onMessage.setAccessible(true);
        onMessage.invoke(page, "{\"state\":\"unknown\"}");
        // Work posted to the main thread does not run until the looper is idled, so the dialog
        // check has to come after this.
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog gives the most recently created dialog; a test fails with a null
        // dereference if no dialog was made.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aStatePostedFromThePagesThreadShowsTheErrorDialog() throws Exception {
        SecuredFormFragment form = openForm(new Host());

        // The web view calls the page's interface on a thread of its own.
        Object page = shadowOf((WebView) form.requireView().findViewById(R.id.view_web)).getJavascriptInterface("android");
        Method onMessage = page.getClass().getDeclaredMethod("onPCIMessage", String.class);
        onMessage.setAccessible(true);
        // A Runnable cannot throw the checked reflection exception, so it is rethrown as an
        // unchecked one.
        Thread bridge = new Thread(() -> {
            try {
                onMessage.invoke(page, "{\"state\":\"unknown\"}");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        bridge.start();
        // join waits until the call has returned, so anything it posted to the main looper is
        // already queued when that looper is idled.
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
