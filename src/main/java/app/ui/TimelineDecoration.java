/*
 * Draws a vertical timeline behind RecyclerView rows, placed by the message_time view in each
 * visible row. With one visible row the line runs from just above the top down to that row's time
 * view; with several, each row gets a line from the canvas top to its bottom edge, except the
 * adapter's final item, whose line spans only its time view. The Paint is built once and reused on
 * every draw.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.utils.UiHelper;

public class TimelineDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint;

    public TimelineDecoration(Context ctx) {
        // 2 dp converted to pixels, so the line width follows screen density.
        int strokeSize = UiHelper.dpToPx(ctx, 2);

        this.paint = new Paint();
        this.paint.setColor(ContextCompat.getColor(ctx, R.color.secondary_k25));
        this.paint.setStrokeWidth(strokeSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int children = parent.getChildCount();
        if (children > 0) {
            if (children == 1) {
                View child = parent.getChildAt(0);
                View date = child.findViewById(R.id.message_time);

                float chatBubbleRight = date.getX() + date.getPaddingEnd();
                float dateRight = date.getWidth() + date.getPaddingEnd();
                // Midpoint of the two right edges: 40 and 100 give 70, then the left margin is
                // subtracted below.
                float center = (dateRight - chatBubbleRight) / 2 + chatBubbleRight;

                // The cast needs message_time to sit in a RelativeLayout; any other parent layout
                // throws ClassCastException, and a row without that view throws
                // NullPointerException earlier.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) date.getLayoutParams();
                center -= params.leftMargin;

                int bottom = (int) date.getY();
                int lineMargin = params.topMargin;
                // Starting at minus topMargin pushes the line above the canvas top edge.
                c.drawLine((int) center, 0 - lineMargin, (int) center, bottom, this.paint);
            } else {
                for (int s = 0; s < children; s++) {
                    int bottom = parent.getChildAt(s).getBottom();

                    View date = parent.getChildAt(s).findViewById(R.id.message_time);

                    float dateRight = date.getWidth() + date.getPaddingEnd();
                    float chatBubbleRight = date.getX() + date.getPaddingEnd();

                    float center = (dateRight - chatBubbleRight) / 2 + chatBubbleRight;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) date.getLayoutParams();
                    center -= params.leftMargin;
                    // The short line applies only when this is the last visible child and also the
                    // adapter's final item; a last visible child that is not the final item gets
                    // the full line. getAdapter() must be non-null here.
                    if (s != children - 1 || parent.getChildAdapterPosition(parent.getChildAt(s)) != parent.getAdapter().getItemCount() - 1) {
                        c.drawLine((int) center, 0, (int) center, bottom, this.paint);
                    } else {
                        // stop drawing timeline at the bottom timestamp on the last message
                        int bottom2 = parent.getChildAt(s).getTop() + (int) date.getY() + params.topMargin + date.getHeight();
                        // The short line runs from the row top plus topMargin down to bottom2,
                        // which is the row top plus the time view's y, top margin and height.
                        int lineMargin = params.topMargin;
                        c.drawLine((int) center, parent.getChildAt(s).getTop() + lineMargin, (int) center, bottom2, this.paint);
                    }
                }
            }
        }
    }
}
