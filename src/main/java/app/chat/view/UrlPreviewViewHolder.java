/*
 * Shows a chat message that contains a link, together with a preview card holding a title,
 * description, site name and image. bindMessage looks for preview data in three places in turn:
 * the message parsed as JSON with a message_with_url object, then a cached PreviewHistory entry
 * keyed by the extracted URL, then a remote crawl whose UrlParseCallback fills the card and
 * records the result in PreviewHistory. When the data is insufficient or the crawl yields nothing,
 * fallBackToUrl leaves plain text in a no-preview bubble. The fields imageUrl, originalUrl and
 * originalMessage are written by whichever path binds and are read by image loading and openLink.
 * recycle cancels the pending crawl callback and resets the card for the next message.
 */
package app.chat.view;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.image.LoadCallback;
import app.logging.Logger;
import app.preview.ImageLoader;
import app.preview.PreviewHistory;
import app.preview.PreviewListener;
import app.preview.TextCrawler;
import app.preview.UrlPreviewData;
import app.text.UrlResolver;
import app.ui.style.ViewColorHelper;

import json.JsonObject;

import app.chat.ChatActions;

import config.MessageType;

import app.config.FeatureFlags;

import errors.ErrorCode;

import org.json.JSONException;

import com.dormevio.android.dormevio.R;

import tracing.ClickTracer;

public class UrlPreviewViewHolder extends BaseTextViewHolder {

    private ImageView previewImage;
    private TextView descriptionText;
    private TextView siteText;
    private TextView titleText;
    private LinearLayout previewContainer;
    private ProgressBar loadingBar;
    /**
     * This may be relative. loadPreviewImage resolves it against originalUrl and writes the result
     * back here.
     */
    private String imageUrl;
    private String originalMessage;
    /**
     * This is the link that openLink opens. It stays null until some bind path sets it, and until
     * then a tap on the card opens nothing.
     */
    private String originalUrl;
    private boolean showPreview = true;
    /**
     * This starts out as a callback instance, so recycle can cast and cancel it even before any
     * crawl has run.
     */
    private PreviewListener parseListener = new UrlParseCallback();

    public UrlPreviewViewHolder(View itemView, MessageType.SenderType senderType, ChatActions chatActions) {
        super(itemView, senderType);
        previewImage = itemView.findViewById(R.id.message_image);
        loadingBar = itemView.findViewById(R.id.preview_progress);
        descriptionText = itemView.findViewById(R.id.preview_description);
        titleText = itemView.findViewById(R.id.preview_title);
        siteText = itemView.findViewById(R.id.preview_site_name);
        previewContainer = itemView.findViewById(R.id.preview_container);
        loadingBar.setVisibility(View.VISIBLE);
        super.chatActions = chatActions;
        // onClickExit sits in finally, so the tracer is closed even if the handler throws. The
        // long-click handler below is not traced.
        previewContainer.setOnClickListener(v -> {
            ClickTracer.onClickEnter(v);
            try {
                handleContainerClick(v);
            } finally {
                ClickTracer.onClickExit();
            }
        });
        previewContainer.setOnLongClickListener(v -> handleContainerLongClick(v));
        setTextClickListener(v -> {
            ClickTracer.onClickEnter(v);
            try {
                handleLinkClick(v);
            } finally {
                ClickTracer.onClickExit();
            }
        });
        // This is read once per holder. It decides whether the card is shown and whether
        // description, site and image are bound from history.
        showPreview = FeatureFlags.getBoolean(R.bool.enable_url_preview);
    }

    /**
     * Caps the message text at its content's width again whatever showPreview is, for a recycled
     * holder; it may still take at most 75% of the row.
     */
    private void resetPreviewLayout() {

        ConstraintLayout.LayoutParams newLayoutParams =
                (ConstraintLayout.LayoutParams) super.messageTextView.getLayoutParams();
        newLayoutParams.matchConstraintMaxWidth = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        newLayoutParams.matchConstraintPercentWidth = (float) 0.75;
        super.messageTextView.setLayoutParams(newLayoutParams);
        super.messageTextView.requestLayout();
    }

    private void updateLayoutParams() {

        // A maximum width of 0 sets no cap, so with the card shown the text takes its full 75%
        // share of the row instead of its content's width.
        int width = (showPreview) ? 0 : ConstraintLayout.LayoutParams.WRAP_CONTENT;
        ConstraintLayout.LayoutParams newLayoutParams =
                (ConstraintLayout.LayoutParams) super.messageTextView.getLayoutParams();
        newLayoutParams.matchConstraintMaxWidth = width;
        newLayoutParams.matchConstraintPercentWidth = (float) 0.75;
        super.messageTextView.setLayoutParams(newLayoutParams);
        super.messageTextView.requestLayout();
    }

    private void updateContainerVisibility() {

        previewContainer.setVisibility((showPreview) ? View.VISIBLE : View.GONE);
    }

    /**
     * The drawable is cleared as well as hidden, so a reused card cannot show the previous link's
     * image.
     */
    private void hidePreviewImage() {
        previewImage.setVisibility(View.GONE);
        previewImage.setImageDrawable(null);
        if (loadingBar != null) {

            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Both the card tap and the text tap end up in openLink or onTextClicked, never in both.
     */
    private void handleContainerClick(View v) {

        openLink();
    }

    private boolean handleContainerLongClick(View v) {

        return onItemLongClick();
    }

    private void handleLinkClick(View v) {

        onTextClicked();
    }

    private void loadPreviewImage() {
        // The resolved URL replaces the field, so later reads get the absolute form.
        imageUrl = UrlResolver.resolveUrl(originalUrl, imageUrl);
        if (!imageUrl.isEmpty()) {

            ImageLoader.with(previewImage.getContext())
                       .load(imageUrl)
                       .error(R.drawable.ic_file_generic)
                       .resize(250,250)
                       .centerCrop()
                       .noFade()
                       .into(previewImage, new LoadCallback() {

                @Override
                public void onSuccess() {

                    previewImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Exception ex) {

                    previewImage.setVisibility(View.GONE);
                }
            }
        );
        }
    }

    private void hideContainerIfNoPreview() {

        if (!showPreview) {

            previewContainer.setVisibility(View.GONE);
            messageTextView.setBackgroundResource(R.drawable.url_bubble_no_preview);
            messageTextView.invalidate();
        }
    }

    private void fallBackToUrl(String text) {

        // The given text is rebound as realtime and the card is dropped. The bubble switches to
        // the same no-preview background that hideContainerIfNoPreview uses.
        super.bindMessage(text, true);
        loadingBar.setVisibility(View.GONE);
        previewContainer.setVisibility(View.GONE);
        messageTextView.setBackgroundResource(R.drawable.url_bubble_no_preview);
        messageTextView.invalidate();
    }

    private void bindHistoryPreview(UrlPreviewData prev) {

        if (!validatePreviewData(prev)) {
            return;
        }

        titleText.setText(Html.fromHtml(prev.getTitle()));
        titleText.setVisibility(titleText.getText().length() > 0 ? View.VISIBLE : View.GONE);

        // The title is set even when previews are off. Description, site, link, image and layout
        // are bound only when the card is shown.
        if (showPreview) {

            descriptionText.setText(Html.fromHtml(prev.getDescription()));
            descriptionText.setVisibility(descriptionText.getText().length() > 0 ? View.VISIBLE : View.GONE);

            siteText.setText(Html.fromHtml(prev.getSiteName()));
            siteText.setVisibility(siteText.getText().length() > 0 ? View.VISIBLE : View.GONE);

            previewContainer.setVisibility(View.VISIBLE);
            if (loadingBar != null) {

                loadingBar.setVisibility(View.GONE);
            }

            originalUrl = prev.getUrl();
            imageUrl = prev.getImageUrl();

            if (!imageUrl.isEmpty()) {

                loadPreviewImageAsync();
            } else {

                hidePreviewImage();
            }

            updateLayoutParams();
            previewContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every crawl gets a fresh callback stored in parseListener, so recycle cancels only the
     * latest one. The whole message text is passed as the URL and kept for fallBackToUrl.
     */
    private void parseUrlRemotely(String originalUrl) {

        TextCrawler textCrawler = new TextCrawler();
        UrlParseCallback callback = new UrlParseCallback();
        parseListener = callback;
        callback.setUrl(originalUrl);
        textCrawler.makePreview2(parseListener, originalUrl);
    }

    private void bindJsonPreview(String message) throws JSONException {

        // When parsing throws JSONException, bindMessage moves on to the history and crawl paths.
        JsonObject jsonObject = new JsonObject(message);
        JsonObject jsonObjectOfMessageWithURL = jsonObject.getJsonObject("message_with_url");

        String title = jsonObjectOfMessageWithURL.getString("title");
        String description = jsonObjectOfMessageWithURL.getString("description");
        imageUrl = jsonObjectOfMessageWithURL.getString("image_url");

        originalMessage = jsonObjectOfMessageWithURL.getString("original_message");
        originalUrl = jsonObjectOfMessageWithURL.getString("original_url_to_parse");
        String siteURl = jsonObjectOfMessageWithURL.getString("site_name_url_to_parse");

        if (loadingBar != null) {

            loadingBar.setVisibility(View.GONE);
        }

        if (!imageUrl.isEmpty()) {

            loadPreviewImageAsync();
        } else {

            hidePreviewImage();
        }

        descriptionText.setText(Html.fromHtml(description));
        descriptionText.setVisibility(descriptionText.getText().length() > 0 ? View.VISIBLE : View.GONE);

        titleText.setText(Html.fromHtml(title));
        titleText.setVisibility(titleText.getText().length() > 0 ? View.VISIBLE : View.GONE);

        siteText.setText(Html.fromHtml(siteURl));
        siteText.setVisibility(siteText.getText().length() > 0 ? View.VISIBLE : View.GONE);

        if (showPreview) {

            previewContainer.setVisibility(View.VISIBLE);
        }

        updateLayoutParams();
        updateContainerVisibility();

        // The bubble shows original_message rather than the raw JSON text.
        super.bindMessage(originalMessage, true);
    }

    private class UrlParseCallback implements PreviewListener {

        private String url;
        /**
         * The flag is a plain field and is checked only when a result arrives.
         */
        boolean cancelled = false;

        @Override
        public void onPreviewStarted() {

        }

        @Override
        public void onPreviewFinished(UrlPreviewData previewData, boolean fromLruCache) {
            // Set by recycle; a result arriving after the holder was recycled is dropped.
            if (cancelled) {

                return;
            }

            // A result served from the crawler's LRU cache, or one with empty HTML, is not used
            // here. Control goes to the last branch, which shows the plain message.
            if (!fromLruCache && !previewData.getHtml().equals("")) {
                if (validatePreviewData(previewData)) {
                    if (loadingBar != null) {

                        loadingBar.setVisibility(View.GONE);
                    }

                    imageUrl = previewData.getImageUrl();
                    titleText.setText(Html.fromHtml(previewData.getTitle()));
                    titleText.setVisibility(titleText.getText().length() > 0 ? View.VISIBLE : View.GONE);

                    descriptionText.setText(Html.fromHtml(previewData.getDescription()));
                    descriptionText.setVisibility(descriptionText.getText().length() > 0 ? View.VISIBLE : View.GONE);

                    siteText.setText(Html.fromHtml(previewData.getSiteName()));
                    siteText.setVisibility(siteText.getText().length() > 0 ? View.VISIBLE : View.GONE);

                    // From here on, both the bubble's text field and the link opened on tap are
                    // the URL the crawler reports.
                    originalMessage = originalUrl = previewData.getUrl();

                    if (imageUrl.isEmpty()) {

                        hidePreviewImage();
                    } else {

                        loadPreviewImageAsync();
                    }

                    // Storing the result lets a later bind of the same URL take the history path
                    // instead of crawling again.
                    PreviewHistory.getInstance().put(previewData);

                    updateLayoutParams();
                    updateContainerVisibility();
                } else {

                    Logger.instance.error("AmsConsumerURLViewHolder", ErrorCode.ERR_00000111, "not null but insufficient to parse");
                    // The entry is stored as invalid, so a later bindMessage for this URL calls
                    // fallBackToUrl straight away without crawling.
                    previewData.setValid(false);
                    PreviewHistory.getInstance().put(previewData);
                    fallBackToUrl(url);
                }
            } else {

                Logger.instance.error("AmsConsumerURLViewHolder", ErrorCode.ERR_00000110, "Could not parse malformed JSON nor from history");
                fallBackToUrl(url);
            }
        }

        public void onEnd() {

        }

        void setCancelled(boolean b) {
            cancelled = b;
        }

        public void setUrl(String originalUrl) {

            url = originalUrl;
        }
    }

    private void loadPreviewImageAsync() {
        // new Handler() binds to the calling thread's Looper, so this method has to be called from
        // a thread that has one, such as the main thread.
        Handler handler = new Handler();
        if (imageUrl.isEmpty()) {


            handler.post(() ->

                    hidePreviewImage()
            );
            return;
        }

        // Posting to the view defers the load to a later pass of the view's message queue, after
        // the current binding work has finished.
        previewImage.post(() ->

                loadPreviewImage()
        );
    }

    private boolean validatePreviewData(UrlPreviewData previewData) {
        Logger.instance.debug("AmsConsumerURLViewHolder", "validateSufficientConditionsToDisplayPreview");

        // Each present field scores +1, each missing one -1; a negative total is insufficient
        int points = 0;

        points += (previewData.getSiteName().isEmpty()) ? -1 : 1;
        points += (previewData.getDescription().isEmpty()) ? -1 : 1;
        points += (previewData.getTitle().isEmpty()) ? -1 : 1;
        points += (previewData.getImageUrl().isEmpty()) ? -1 : 1;

        // The score runs from -4 to 4 in steps of 2. Title and image present with site and
        // description empty gives 1+1-1-1 = 0, which is sufficient. Only a title present gives -2,
        // which is rejected.
        return !(points < 0);
    }

    @Override
    public void refreshAccessibilityLabel() {
        Context context = getContext();
        if (context != null) {

            String time = context.getResources().getString(R.string.consumer_message_description);
            String sender = context.getResources().getString(R.string.link_description);
            String timestamp = getStatusDescription();
            String url = context.getResources().getString(R.string.open_link_description) + " " + sender;
            // The label is assembled as "<description>: <text>, <link>, <time>, <status>". The
            // action view separately announces "open link" followed by the link word.
            setAccessibilityText(time + ": " + getMessageText() + ", " + sender + ", " + timeDescription + ", " + timestamp);
            messageTextView.setContentDescription(getMessageText() + ", " + sender + ", " + timeDescription);
            actionView.setContentDescription(url);
        }
    }

    public void openLink() {
        // While link clicks are disabled, a tap toggles selection of this message and nothing is
        // opened.
        if (chatActions.isLinkClickDisabled()) {
            setSelectedState(chatActions.toggleSelection(getMessageId(), this, null));
        } else if (originalUrl != null) {

            chatActions.getLinkHandler().openUrl(originalUrl, false, getConversationId());
        }
    }

    @Override
    public void applyCustomColors() {

        ViewColorHelper.setTextColor(descriptionText, R.color.preview_description_color);
        ViewColorHelper.setLinkTextColor(messageTextView, R.color.message_link_color);
        ViewColorHelper.setTextColor(titleText, R.color.preview_title_color);
        ViewColorHelper.setStrokeColor(previewContainer, R.color.preview_border_color, R.dimen.preview_border_width);
        ViewColorHelper.setGradientBackgroundColor(previewContainer, R.color.preview_background_color);
    }

    @Override
    public void bindMessage(String message, boolean isRealtime) {

        // With previews turned off, the card is hidden and the no-preview bubble is used before
        // any data source is tried.
        if (!showPreview) {

            hideContainerIfNoPreview();
        }

        if (!TextUtils.isEmpty(message)) {
            try {

                bindJsonPreview(message);
            } catch (JSONException ex) {

                // The raw text is shown first. The card is then filled from history, or replaced
                // by plain text if the cached entry was stored as invalid.
                super.bindMessage(message, isRealtime);
                UrlPreviewData previewData =
                        PreviewHistory.getInstance().get(TextCrawler.extractUrl(message));

                if (previewData != null) {
                    if (previewData.isValid()) {

                        bindHistoryPreview(previewData);
                    } else {
                        fallBackToUrl(message);
                    }
                } else {

                    // Nothing is cached for this URL, so a crawl starts and the card is filled
                    // later by UrlParseCallback.
                    parseUrlRemotely(message);
                }
            } catch (Throwable t) {

                super.bindMessage(message, isRealtime);
                parseUrlRemotely(message);
            }

            messageTextView.setVisibility(View.VISIBLE);
        } else {

            messageTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        // Cancelling before the reset stops a late crawl result from writing into the views of the
        // next bound message.
        if (parseListener != null) {

            ((UrlParseCallback) parseListener).setCancelled(true);
        }

        resetPreviewLayout();
        messageTextView.setBackgroundResource(R.drawable.url_bubble_default);
        previewImage.setImageDrawable(null);
        previewImage.setVisibility(View.GONE);
        // The default state is a visible card with a spinner and no image. The text fields are
        // emptied, so each of the visibility checks below resolves to GONE.
        loadingBar.setVisibility(View.VISIBLE);
        previewContainer.setVisibility(View.VISIBLE);
        titleText.setText("");
        titleText.setVisibility(titleText.getText().length() > 0 ? View.VISIBLE : View.GONE);
        descriptionText.setText("");
        descriptionText.setVisibility(descriptionText.getText().length() > 0 ? View.VISIBLE : View.GONE);
        siteText.setText("");
        siteText.setVisibility(siteText.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }
}
