/*
 * Finds its text view once, at construction. Binding sets the text with all link kinds turned on,
 * then refreshes the accessibility label from what the view now shows.
 */
package messageviews;

import android.view.View;
import android.widget.TextView;

import app.chat.view.BaseMessageViewHolder;
import com.dormevio.android.dormevio.R;

/**
 * A message bubble that shows text; web addresses, phone numbers and e-mail addresses in it are
 * links.
 */
public class TextMessageViewHolder extends BaseMessageViewHolder {
    protected final TextView textView;

    public TextMessageViewHolder(View view) {
        super(view);
        textView = view.findViewById(R.id.message_text);
    }

    public void bindText(String text) {
        // The mask is set before setText because the view applies links when the text is set.
        textView.setAutoLinkMask(android.text.util.Linkify.ALL);
        textView.setText(text);
        refreshAccessibilityLabel();
    }

    @Override
    public void refreshAccessibilityLabel() {
        setAccessibilityText(textView.getText().toString());
    }
}
