/*
 * Binds an agent chat message that carries a link, showing a preview card with title, description,
 * site name and image above the message text. bindMessage first tries to read the message as JSON
 * holding ready-made preview fields. If that fails, it looks up a stored preview in PreviewHistory
 * by the extracted URL, and failing that it starts a TextCrawler request. That request's
 * PreviewLoadCallback either fills the card or falls back to plain text, and stores the outcome in
 * the history. Image loading is posted to the image view and uses originalUrl, so originalUrl must
 * be set before scheduleImageLoad runs. recycle cancels the pending callback and returns the card
 * to its empty loading state for reuse.
 */
package app.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.chat.ChatActions;
import app.config.FeatureFlags;
import errors.ErrorCode;
import app.image.LoadCallback;
import json.JsonObject;
import app.logging.Logger;
import com.dormevio.android.dormevio.R;
import app.ui.style.ViewColorHelper;
import app.text.UrlResolver;
import tracing.ClickTracer;
import app.preview.ImageLoader;
import app.preview.PreviewHistory;
import app.preview.PreviewListener;
import app.preview.TextCrawler;
import app.preview.UrlPreviewData;

import org.json.JSONException;

public class AgentUrlViewHolder extends BaseMessageViewHolder {

  /**
   * Replaced on every requestPreview, so recycle can cancel only the most recent request's
   * callback.
   */
  private PreviewListener previewCallback;
  /**
   * When false, the card is collapsed and bindPreviewData binds only the description.
   */
  private boolean showPreview = true;
  private ImageView previewImage;
  private ProgressBar progressBar;
  private TextView titleView;
  private TextView descriptionView;
  private LinearLayout linkContainer;
  private TextView siteNameView;
  /**
   * Filled from the JSON, the history or a crawl, then overwritten by loadPreviewImage with the
   * form UrlResolver returns.
   */
  private String previewImageUrl;
  /**
   * Text shown under the card after a JSON bind; the crawl path sets it to the page URL instead.
   */
  private String originalMessage;
  /**
   * Opened on card click when chatActions has no link handler, and passed to UrlResolver when the
   * image URL is resolved.
   */
  private String originalUrl;

  public AgentUrlViewHolder(View linkLayout, ChatActions actions) {
    super(linkLayout);
    previewCallback = new PreviewLoadCallback();
    previewImage = linkLayout.findViewById(R.id.message_link_image);
    progressBar = linkLayout.findViewById(R.id.message_link_progress_bar);
    titleView = linkLayout.findViewById(R.id.message_link_title);
    descriptionView = linkLayout.findViewById(R.id.message_link_description);
    linkContainer = linkLayout.findViewById(R.id.message_link_container);
    siteNameView = linkLayout.findViewById(R.id.message_link_site_name);
    // The card starts in a loading state until some preview source binds or fails.
    progressBar.setVisibility(View.VISIBLE);
    this.chatActions = actions;

    // Captured so the static trace wrappers can reach this holder's private handlers.
    final AgentUrlViewHolder receiver = this;
    // Card clicks go through traceLinkClick, which wraps openOriginalLink in ClickTracer begin/end
    // even if the handler throws.
    linkContainer.setOnClickListener(view -> traceLinkClick(receiver, view));
    linkContainer.setOnLongClickListener(view -> onLinkLongClick(view));
    // Clicks on the bubble itself end in onTextClicked, by way of traceImageClick.
    setRootClickListener(view -> traceImageClick(receiver, view));

    // bindMessage reads this flag on every bind, so a change only takes effect for holders built
    // after it.
    showPreview = FeatureFlags.isEnabled(R.bool.enable_link_preview);
  }

  /**
   * With a link handler present, an intent built from the message id is launched; otherwise
   * originalUrl is opened directly. If there is no handler and originalUrl is null, the click does
   * nothing.
   */
  private void openOriginalLink() {
    if (chatActions.hasLinkHandler()) {
      launchIntent(chatActions.buildLinkIntent(getMessageId(), this, null));
    } else if (this.originalUrl != null) {
      chatActions.getLinkHandler().openUrl(originalUrl, false, getConversationId());
    }
  }

  /**
   * Acts only when previews are switched off: it collapses the progress bar and the card and swaps
   * in the plain bubble background.
   */
  private void hidePreview() {
    if (!showPreview) {
      progressBar.setVisibility(View.GONE);
      linkContainer.setVisibility(View.GONE);
      rootView.setBackground(ResourcesCompat.
          getDrawable(linkContainer.getResources(), R.drawable.plain_bubble_background, null));
    }
  }

  /**
   * Used whenever no usable preview exists: the base class binds the text, then the card and
   * progress bar are removed and the plain bubble background is set.
   */
  private void fallbackToPlainText(String message) {
    super.bindMessage(message, true);
    progressBar.setVisibility(View.GONE);
    linkContainer.setVisibility(View.GONE);
    rootView.setBackground(ResourcesCompat
        .getDrawable(linkContainer.getResources(), R.drawable.plain_bubble_background, null));
  }

  /**
   * The description is always bound, the other fields only when previews are on. Each field is
   * hidden when its rendered text is empty, so an empty title leaves the title view GONE.
   */
  private void bindPreviewData(UrlPreviewData data) {
    descriptionView.setText(Html.fromHtml(data.getDescription()));
    descriptionView.setVisibility(descriptionView.getText().length() > 0 ? View.VISIBLE : View.GONE);
    if (showPreview) {
      titleView.setText(Html.fromHtml(data.getTitle()));
      titleView.setVisibility(titleView.getText().length() > 0 ? View.VISIBLE : View.GONE);
      siteNameView.setText(Html.fromHtml(data.getSiteName()));
      siteNameView.setVisibility(siteNameView.getText().length() > 0 ? View.VISIBLE : View.GONE);
      linkContainer.setVisibility(View.VISIBLE);
      if (progressBar != null) {
        progressBar.setVisibility(View.GONE);
      }
      // Set before scheduleImageLoad because the posted loadPreviewImage reads originalUrl.
      originalUrl = data.getUrl();
      previewImageUrl = data.getImageUrl();
      if (!previewImageUrl.isEmpty()) {
        scheduleImageLoad();
      } else {
        hidePreviewImage();
      }
    }
  }

  /**
   * A fresh callback is made for each request and is given the whole message text, so its failure
   * path can rebind that text as plain text.
   */
  private void requestPreview(String message) {
    TextCrawler textCrawler = new TextCrawler();
    previewCallback = new PreviewLoadCallback();
    ((PreviewLoadCallback) previewCallback).setRequestUrl(message);
    textCrawler.makePreview2(previewCallback, message);
  }

  /**
   * Expects an object with a nested "message_with_url" holding seven string keys. A parse failure
   * surfaces as JSONException, which bindMessage treats as "not a JSON preview".
   */
  private void bindJsonPreview(String text) throws JSONException {
    JsonObject parsedJson = new JsonObject(text);
    JsonObject metaJson = parsedJson.getJsonObject("message_with_url");
    String title = metaJson.getString("title");
    String description = metaJson.getString("description");
    previewImageUrl = metaJson.getString("image_url");
    originalUrl = metaJson.getString("original_url_to_parse");
    originalMessage = metaJson.getString("original_message");
    String siteName = metaJson.getString("site_name_url_to_parse");

    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
    }
    if (!previewImageUrl.isEmpty()) {
      scheduleImageLoad();
    } else {
      hidePreviewImage();
    }
    titleView.setText(Html.fromHtml(title));
    titleView.setVisibility(titleView.getText().length() > 0 ? View.VISIBLE : View.GONE);
    descriptionView.setText(Html.fromHtml(description));
    descriptionView.setVisibility(descriptionView.getText().length() > 0 ? View.VISIBLE : View.GONE);
    siteNameView.setText(Html.fromHtml(siteName));
    siteNameView.setVisibility(siteNameView.getText().length() > 0 ? View.VISIBLE : View.GONE);
    // Called last, so the bubble shows original_message from the JSON rather than the raw JSON
    // text.
    rebindOriginalMessage();
  }

  /**
   * Static wrapper; the finally block keeps ClickTracer.end paired with begin when the handler
   * throws.
   */
  private static void traceLinkClick(final AgentUrlViewHolder receiver, View view) {
    ClickTracer.begin(view);
    try {
      receiver.onLinkClick(view);
    } finally {
      ClickTracer.end();
    }
  }

  private void onLinkClick(View view) {
    openOriginalLink();
  }

  /**
   * Defers to the base long-click handling, whose return value tells the view whether the press
   * was consumed.
   */
  private boolean onLinkLongClick(View view) {
    return onItemLongClick();
  }

  private static void traceImageClick(final AgentUrlViewHolder receiver, View view) {
    ClickTracer.begin(view);
    try {
      receiver.onImageClick(view);
    } finally {
      ClickTracer.end();
    }
  }

  private void onImageClick(View view) {
    onTextClicked();
  }

  /**
   * Both branches are posted to the image view, so the work runs on the UI thread after the
   * current caller returns. The emptiness check is made when the work is scheduled.
   */
  private void scheduleImageLoad() {
    final AgentUrlViewHolder receiver = this;
    if (previewImageUrl.isEmpty()) {
      previewImage.post(() -> receiver.hidePreviewImage());
    } else {
      previewImage.post(() -> receiver.loadPreviewImage());
    }

  }

  private void rebindOriginalMessage() {
    super.bindMessage(originalMessage, true);
  }

  /**
   * Clearing the drawable stops a reused holder from showing the previous message's image.
   */
  private void hidePreviewImage() {
    previewImage.setVisibility(View.GONE);
    previewImage.setImageDrawable(null);
    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
    }
  }

  /**
   * The URL is resolved first; if the result is empty, nothing is loaded and the view keeps its
   * current visibility. Images are requested at 250 by 250 with a centre crop, and the view
   * becomes visible only on success.
   */
  private void loadPreviewImage() {
    previewImageUrl = UrlResolver.resolveUrl(originalUrl, previewImageUrl);
    if (!previewImageUrl.isEmpty()) {
      ImageLoader.with(previewImage.getContext())
          .load(previewImageUrl)
          .resize(250, 250)
          .centerCrop()
          .into(previewImage, new LoadCallback() {
            @Override
            public void onSuccess() {
              previewImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception e) {
              previewImage.setVisibility(View.GONE);
            }
          });
    }
  }

  @Override
  public void refreshAccessibilityLabel() {
    Context context = this.getContext();
    if (context != null) {
      final Resources resources = context.getResources();
      final String messageFrom = resources.getString(R.string.agent_message_from);
      final String agentName = getStatusDescription();
      final String link = resources.getString(R.string.link);

      setAccessibilityText(messageFrom + " " + (!TextUtils.isEmpty(senderName) ? senderName : "") + ": " + getMessageText() + ", " + link + ", " + agentName + " " + timeText);
      rootView.setContentDescription(getMessageText() + ", " + link + ", " + agentName + " " + timeText);
    }
  }

  @Override
  public void applyCustomColors() {
    // Set text colors
    ViewColorHelper.setTextColor(titleView, R.color.link_title_text);
    ViewColorHelper.setTextColor(descriptionView, R.color.link_description_text);

    // Set background and borders color
    ViewColorHelper.setStrokeColor(linkContainer, R.color.link_border, R.dimen.link_border_width);
    ViewColorHelper.setGradientBackgroundColor(linkContainer, R.color.link_background);
  }

  /**
   * Order of sources: JSON, then the history, then a crawl. On JSONException, a valid stored
   * preview is bound; a stored invalid one goes straight to plain text with no new request; no
   * entry starts a crawl. Any other Throwable binds the text and crawls without checking the
   * history. An empty message hides the whole row.
   */
  @Override
  public void bindMessage(String messageText, boolean isLink) {
    if (!showPreview) {
      hidePreview();
    }
    if (!TextUtils.isEmpty(messageText)) {
      try {
        bindJsonPreview(messageText);
      } catch (JSONException e) {
        super.bindMessage(messageText, true);
        UrlPreviewData data = PreviewHistory.getInstance().get(TextCrawler.extractUrl(messageText));
        if (data != null) {
          if (data.isValid()) {
            bindPreviewData(data);
          } else {
            // preview load failed, rebind to agent text
            fallbackToPlainText(messageText);
          }
        } else {
          requestPreview(messageText);
        }
      } catch (Throwable e) {
        super.bindMessage(messageText, true);
        requestPreview(messageText);
      }

      // Every non-empty path makes the row visible, including the fallbacks.
      rootView.setVisibility(View.VISIBLE);
    } else {
      rootView.setVisibility(View.GONE);
    }
  }

  @Override
  public void recycle() {
    super.recycle();
    // The flag makes a late onPreviewFinished return early, so it cannot write into this holder
    // after it is rebound to another message.
    if (previewCallback != null) {
      ((PreviewLoadCallback) previewCallback).setCancelled(true);
    }
    previewImage.setImageDrawable(null);
    previewImage.setVisibility(View.GONE);
    // These steps restore the loading state set by the constructor, undoing fallbackToPlainText
    // and hidePreview: progress shown, card shown, link bubble background.
    progressBar.setVisibility(View.VISIBLE);
    // Resets the row to full width and content height.
    rootView.setLayoutParams(new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    rootView.setBackground(ResourcesCompat.
        getDrawable(linkContainer.getResources(), R.drawable.link_bubble_background, null));
    linkContainer.setVisibility(View.VISIBLE);
    // Each text is cleared and its view hidden by the same empty-text rule used when binding.
    descriptionView.setText("");
    descriptionView.setVisibility(descriptionView.getText().length() > 0 ? View.VISIBLE : View.GONE);
    titleView.setText("");
    titleView.setVisibility(titleView.getText().length() > 0 ? View.VISIBLE : View.GONE);
    siteNameView.setText("");
    siteNameView.setVisibility(siteNameView.getText().length() > 0 ? View.VISIBLE : View.GONE);
  }

  /**
   * One instance per crawl request. It holds a cancel flag and the message text for the fallback
   * path.
   */
  private class PreviewLoadCallback implements PreviewListener {
    boolean cancelled = false;
    private String requestUrl;

    /**
     * Counts +1 for each non-empty field and -1 for each empty one. Title and description only
     * gives +1+1-1-1 = 0, which is usable; title only gives +1-3 = -2, which is rejected.
     */
    private boolean hasPreviewFields(UrlPreviewData data) {
      int count = 0;
      if (!data.getDescription().isEmpty()) {
        count++;
      } else {
        count--;
      }
      if (!data.getTitle().isEmpty()) {
        count++;
      } else {
        count--;
      }
      if (!data.getSiteName().isEmpty()) {
        count++;
      } else {
        count--;
      }
      if (!data.getImageUrl().isEmpty()) {
        count++;
      } else {
        count--;
      }
      // usable when at least half of the four fields are present
      return count >= 0;
    }

    @Override
    public void onPreviewStarted() {
    }

    @Override
    public void onPreviewFinished(UrlPreviewData data, boolean isNull) {
      // A cancelled request touches neither the views nor the history.
      if (cancelled) {
        return;
      } else if (isNull || data.getHtml().equals("")) {
        Logger.instance.error("AmsAgentURLViewHolder", ErrorCode.ERR_0000010E, "Could not parse malformed JSON nor from history");
        // preview load failed, bind to original message
        fallbackToPlainText(requestUrl);
        return;
      }
      boolean hasFields = hasPreviewFields(data);
      if (hasFields) {
        if (progressBar != null) {
          progressBar.setVisibility(View.GONE);
        }
        previewImageUrl = data.getImageUrl();
        descriptionView.setText(Html.fromHtml(data.getDescription()));
        descriptionView.setVisibility(descriptionView.getText().length() > 0 ? View.VISIBLE : View.GONE);
        titleView.setText(Html.fromHtml(data.getTitle()));
        titleView.setVisibility(titleView.getText().length() > 0 ? View.VISIBLE : View.GONE);
        siteNameView.setText(Html.fromHtml(data.getSiteName()));
        siteNameView.setVisibility(siteNameView.getText().length() > 0 ? View.VISIBLE : View.GONE);
        // Both the bubble text and the click target become the page URL returned by the crawl.
        originalMessage = originalUrl = data.getUrl();
        if (previewImageUrl.isEmpty()) {
          hidePreviewImage();
        } else {
          scheduleImageLoad();
        }
        // Stored so bindMessage's history branch can bind this preview without crawling again.
        PreviewHistory.getInstance().put(data);
      } else {
        Logger.instance.error("AmsAgentURLViewHolder", ErrorCode.ERR_0000010F, "not null but insufficient to parse");
        // Marked invalid and stored so later binds of this URL go straight to plain text through
        // bindMessage's history branch.
        data.setValid(false);
        PreviewHistory.getInstance().put(data);
        // preview load failed, bind to original message
        fallbackToPlainText(requestUrl);
      }
    }

    public void onLoadEnd() {
    }

    void setCancelled(boolean cancelled) {
      this.cancelled = cancelled;
    }

    /**
     * Holds the full message text, not just the URL, because fallbackToPlainText rebinds it as the
     * bubble text.
     */
    public void setRequestUrl(String message) {
      requestUrl = message;
    }
  }



}
