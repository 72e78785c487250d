/*
 * Builds a two-row RecyclerView inside a real Activity, adds a TypingIndicatorDecoration and
 * checks the bottom offset it gives each row, first with the agent typing and then without. Each
 * state change is followed by invalidateItemDecorations and a fresh measure and layout, because
 * offsets are only asked for again during layout.
 */
package chat.typing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.dormevio.android.dormevio.StartTest;

/** While the agent types, the indicator shows below the last message; when they stop, its room goes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.App.class)
public class TypingIndicatorDecorationTest {

    @Test
    public void indicatorShowsBelowTheLastMessageWhileTheAgentTypes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Every row is set at 100 px, so the two rows take 200 px of the 1920 px list and
                // both are laid out; findViewByPosition then returns a view for positions 0 and 1
                // instead of null.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("message " + position);
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        TypingIndicatorDecoration typing = new TypingIndicatorDecoration();
        list.addItemDecoration(typing);
        activity.setContentView(list);

        typing.setAgentTyping(true, "");
        // Marks the cached item offsets stale and requests a layout; without it the rows would
        // keep the offsets from before the state change.
        list.invalidateItemDecorations();
        // EXACTLY specs hold the list at 1080 × 1920 whatever the emulated screen, and calling
        // measure and layout directly runs them now rather than on a later frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Draws once with the indicator on, so an exception in the decoration's drawing fails the
        // test; nothing drawn is inspected.
        list.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));

        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        assertEquals(0, rows.getBottomDecorationHeight(rows.findViewByPosition(0)));
        // Only the last position gets room below it; the check asks for more than 2 px rather than
        // an exact height.
        assertTrue(rows.getBottomDecorationHeight(rows.findViewByPosition(1)) > 2);

        typing.setAgentTyping(false, "");
        list.invalidateItemDecorations();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(0, rows.getBottomDecorationHeight(rows.findViewByPosition(1)));
    }
}
