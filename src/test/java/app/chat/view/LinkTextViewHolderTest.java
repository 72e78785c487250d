/*
 * Binds message strings into a LinkTextViewHolder built over a one-view bubble and inspects the
 * TextView it fills: the text shown and its ClickableSpans, whose clicks are followed through
 * Robolectric's record of started activities.
 */
package app.chat.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.dormevio.android.dormevio.R;

/** Links in an agent's text message are found, shown by their titles and open when tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkTextViewHolderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The TextView carries R.id.message_text and is the bubble's only child; it is returned so
     * tests read what bindText put in it.
     */
    private TextView bind(String message) {
        FrameLayout bubble = new FrameLayout(app);
        TextView text = new TextView(app);
        text.setId(R.id.message_text);
        bubble.addView(text);
        new LinkTextViewHolder(bubble).bindText(message);
        return text;
    }

    private static ClickableSpan[] links(TextView text) {
        CharSequence shown = text.getText();
        // Plain, unspanned text has no links, so it yields an empty array instead of failing the
        // cast.
        return shown instanceof Spanned ? ((Spanned) shown).getSpans(0, shown.length(), ClickableSpan.class) : new ClickableSpan[0];
    }

    @Test
    public void markdownLinkIsFoundAndOpens() {
        // The #md# and #/md# markers enclose markdown; the link's title stays in the text and its
        // URL goes into a span, giving "Read our guide first".
        TextView text = bind("#md#Read [our guide](https://example.com/guide) first#/md#");

        assertEquals("Read our guide first", text.getText().toString());
        ClickableSpan[] links = links(text);
        assertEquals(1, links.length);
        links[0].onClick(text);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/guide", opened.getDataString());
    }

    @Test
    public void emptyMessageHasNoLink() {
        TextView text = bind("");

        assertEquals("", text.getText().toString());
        assertEquals(0, links(text).length);
    }

    @Test
    public void linkNoAppOpensIsTappedWithoutHarm() {
        // With this set, Robolectric throws ActivityNotFoundException when no activity resolves an
        // intent, so the click must handle it for the test to pass.
        shadowOf(app).checkActivities(true);
        TextView text = bind("#md#Read [our guide](https://example.com/guide) first#/md#");

        links(text)[0].onClick(text);
        assertEquals("Read our guide first", text.getText().toString());
    }
}
