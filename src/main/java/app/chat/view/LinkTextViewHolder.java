/*
 * Shows a text message with clickable links, coloured with the link text colour at construction.
 * bindText takes the markdown span path or the base binding, adding a custom touch handler when
 * the text contains HTML tags.
 */
package app.chat.view;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.core.content.ContextCompat;

import markdown.LinkSpanBuilder;
import messageviews.TextMessageViewHolder;
import app.text2.LinkTouchHandler;
import com.dormevio.android.dormevio.R;
import app.ui.style.ViewColorHelper;
import app.text.TextViewHelper;
import app.preview.MessageUtils;

public class LinkTextViewHolder extends TextMessageViewHolder {

  public LinkTextViewHolder(View view) {
    super(view);
    applyLinkStyle();
  }

  @Override
  public void bindText(String text) {
    // Markdown links become coloured spans; LinkMovementMethod makes them clickable, and
    // accessible clickable-span support exposes them to accessibility services.
    if (MessageUtils.isMarkdownMessage(text)) {
      LinkSpanBuilder builder = LinkSpanBuilder.INSTANCE;
      SpannableStringBuilder ssb = builder.buildSpannable(text, builder.findLinks(text), ContextCompat.getColor(getContext(), R.color.link_markdown_agent));
      textView.setText(ssb);
      textView.setMovementMethod(LinkMovementMethod.getInstance());
      androidx.core.view.ViewCompat.enableAccessibleClickableSpanSupport(textView);
    } else {
      super.bindText(text);
      // Text without HTML tags keeps whatever movement method the view already has.
      if (TextViewHelper.containsHtmlTag(text)) {
        textView.setMovementMethod(new LinkTouchHandler(null));
      }
    }
  }

  @Override
  public void refreshAccessibilityLabel() {
    // Speaks only the displayed text, with no sender or time.
    setAccessibilityText(textView.getText().toString());
  }

  public void applyLinkStyle() {
    ViewColorHelper.setTextColor(textView, R.color.link_text);
  }

}
