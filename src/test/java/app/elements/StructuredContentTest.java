/*
 * Parses structured-content JSON with ElementFactory, turns the element tree into Android views
 * with ElementViewBuilder, and checks both the views and what a tap does. A link action starts an
 * ACTION_VIEW activity, which the test reads from the application shadow's started-activity queue.
 * A publishText action instead goes to the callback passed as the builder's second argument.
 * Elements that are incomplete or of an unknown type do not appear in the rendered layout.
 */
package app.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import json.JsonObject;

/** Structured content from an agent renders as views, and its actions run when tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StructuredContentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void buttonAndImageRenderAndTheButtonLinkOpens() throws Exception {
        // A vertical container with an image and a button. The button's click carries a single
        // link action.
        JsonObject json = new JsonObject("{\"type\":\"vertical\",\"elements\":["
                + "{\"type\":\"image\",\"url\":\"https://example.com/car.png\",\"tooltip\":\"Car\"},"
                + "{\"type\":\"button\",\"title\":\"Open help\",\"click\":{\"actions\":"
                + "[{\"type\":\"link\",\"uri\":\"https://example.com/help\"}]}}]}");

        // No publish callback is given, because only the link action is tapped here.
        LinearLayout layout = (LinearLayout) new ElementViewBuilder(app, null).build(ElementFactory.Companion.create(json));

        assertEquals(LinearLayout.VERTICAL, layout.getOrientation());
        assertEquals(2, layout.getChildCount());
        // The image's tooltip becomes its content description.
        assertEquals("Car", ((ImageView) layout.getChildAt(0)).getContentDescription());
        Button button = (Button) layout.getChildAt(1);
        assertEquals("Open help", button.getText().toString());

        button.performClick();
        // The link opens as an ACTION_VIEW intent whose data is the action's uri.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/help", opened.getDataString());
    }

    @Test
    public void quickReplyPublishesItsTextAndUnknownOrBrokenElementsAreDropped() throws Exception {
        // Only the first of the three replies is complete. The button with no title or click and
        // the video element are expected to be dropped.
        JsonObject json = new JsonObject("{\"type\":\"quickReplies\",\"replies\":["
                + "{\"type\":\"button\",\"title\":\"Yes\",\"click\":{\"actions\":[{\"type\":\"publishText\",\"text\":\"Yes please\"}]}},"
                + "{\"type\":\"button\"},"
                + "{\"type\":\"video\"}]}");
        List<String> published = new ArrayList<>();

        // published::add receives the text of every publishText action that runs.
        LinearLayout replies = (LinearLayout) new ElementViewBuilder(app, published::add).build(ElementFactory.Companion.create(json));

        assertEquals(1, replies.getChildCount());
        replies.getChildAt(0).performClick();
        assertEquals("Yes please", published.get(0));
        // Publishing text starts no activity, so the started-activity queue is still empty.
        assertNull(shadowOf(app).getNextStartedActivity());
        // A container whose elements list is empty counts as empty.
        assertTrue(ElementFactory.Companion.isEmptyContainer(new JsonObject("{\"type\":\"horizontal\",\"elements\":[]}")));
    }
}
