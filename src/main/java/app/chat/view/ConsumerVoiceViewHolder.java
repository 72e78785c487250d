/*
 * Binds a consumer's voice message as either a download button, when no local file is known, or a
 * play/pause button with a progress bar animated over the clip. bindVoiceMessage records the
 * download parameters and picks the path; an anonymous PreviewHelper subclass swaps the buttons as
 * the file status changes. Playback goes through the shared VoicePlayer from the messaging
 * manager. The holder adds itself as a player listener when playback starts or is reattached, and
 * removes itself on completion, on stop and, while playing, on recycle. isPlaying and the
 * play/pause icon change together through setPlayingState.
 */
package app.chat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.evdedex.infra.ui.view.ui.CustomTextView;

import core.Callback2;
import schema.FilesTable;
import app.files.FileType;
import app.logging.Logger;
import app.messaging.controller.Branding2;
import models.MessageInfo;
import config.MessageType;
import playback.PlaybackListener;
import com.dormevio.android.dormevio.R;
import strings.ConsumerStrings;
import tracing.ClickTracer;
import app.preview.AndroidUtils;
import utils.DurationFormatter;
import utils.VoicePlayer;

public class ConsumerVoiceViewHolder extends BaseTextViewHolder implements PlaybackListener {

  private ImageView playButton;
  private CustomTextView durationText;
  private ProgressBar progressBar;
  private ImageView downloadButton;
  /**
   * Overrides the helper's button states so the play button replaces the action button once the
   * file is available.
   */
  private PreviewHelper statusController;
  private VoicePlayer voicePlayer;
  private ValueAnimator progressAnimator;
  private String sourceUrl;
  /**
   * Stays -1 until bindVoiceMessage copies the media info.
   */
  private long fileSize = -1;
  private long fileRowId = -1;
  private String storageKey;
  /**
   * restoreState rebinds the local file only while this is false; recycle resets it.
   */
  private boolean localUrlLoaded = false;
  private String conversationId;
  /**
   * togglePlayback branches on this to choose between stop and play.
   */
  private boolean isPlaying = false;

  public ConsumerVoiceViewHolder(View voiceLayout, MessageType.SenderType senderType,
                                 String conversationId) {
    super(voiceLayout, senderType);
    playButton = voiceLayout.findViewById(R.id.message_voice_play);
    progressBar = voiceLayout.findViewById(R.id.message_voice_seekbar);
    durationText = voiceLayout.findViewById(R.id.message_voice_timer);
    downloadButton = voiceLayout.findViewById(R.id.cancel_download);
    this.conversationId = conversationId;
    // The player is fetched once from the messaging manager and shared, so any other playback is
    // stopped when play calls reset.
    voicePlayer = Branding2.getInstance().getMessagingManager().getVoicePlayer();
    statusController = new PreviewHelper(voiceLayout, senderType) {
      @Override
      protected void showPlayButton() {
        resetViews();
        actionButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
      }

      @Override
      protected void showDownloadButton() {
        resetViews();
        actionButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        actionButton.setImageResource(R.drawable.ic_download);
        bindDownloadClick(sourceUrl, fileSize, fileRowId, storageKey);
      }

      @Override
      protected void showRetryButton() {
        actionButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        stopAnimation();
      }
    };
  }

  /**
   * The animator emits milliseconds and the bar's max is the clip duration, so a value of 1500 in
   * a 3000 ms clip fills half the bar.
   */
  private void updateProgress(ValueAnimator animation) {
    int animationProgress = (int) animation.getAnimatedValue();
    progressBar.setProgress(animationProgress);
  }

  /**
   * If the socket for this conversation is not ready, only the fail animation plays and no
   * download starts. conversationId is passed in both id positions.
   */
  private void downloadVoiceFile(String url, long fileSize, long fileRowId, String storageKey, View view) {
    if (!Branding2.getInstance().getMessagingManager().connectionManager.isSocketReady(conversationId)) {
      Logger.instance.debug("AmsConsumerVoiceViewHolder", "onClick: Socket not ready, play fail animation");
      statusController.playFailAnimation();
    } else {
      Logger.instance.debug("AmsConsumerVoiceViewHolder", "onClick: Download voice file " + url);
      Branding2.getInstance().getMessagingManager().startDownloadFile(FileType.VOICE, conversationId, conversationId, url, fileSize, fileRowId, storageKey);
    }
  }

  private void togglePlayback(String url, View view) {
    if (isPlaying) {
      Logger.instance.debug("AmsConsumerVoiceViewHolder", "Play/pause button clicked. Stop playing");
      stopPlaying();
    } else {
      Logger.instance.debug("AmsConsumerVoiceViewHolder", "Play/pause button clicked. Start playing file: " + url);
      playVoiceMessage(url);
    }
  }

  /**
   * The lambda captures the values as they are at bind time, not the fields.
   */
  private void bindDownloadClick(final String sourceUrl, final long fileSize, final long rowId, final String storageKey) {
    final ConsumerVoiceViewHolder receiver = this;
    downloadButton.setOnClickListener(view -> traceDownloadClick(receiver, sourceUrl, fileSize, rowId, storageKey, view));
  }


  private static void traceDownloadClick(final ConsumerVoiceViewHolder receiver, String sourceUrl, long fileSize, long rowId, String storageKey, View view) {
    ClickTracer.begin(view);
    try {
      receiver.downloadVoiceFile(sourceUrl, fileSize, rowId, storageKey, view);
    } finally {
      ClickTracer.end();
    }
  }


  /**
   * The path is the local file. On error the timer shows 00:00; on success it is formatted and
   * made visible, since bindVoiceMessage hides it first.
   */
  private void loadDuration(String fullImagePath) {
    VoicePlayer.fetchDuration(fullImagePath, new Callback2<Integer, Exception>() {
      @Override
      public void onError(Exception error) {
        Logger.instance.warningWithCause("AmsConsumerVoiceViewHolder", "onError: error getting the voice file duration. Set 00:00", error);
        durationText.setText("00:00");
      }

      @Override
      public void onSuccess(Integer fileDuration) {
        Logger.instance.debug("AmsConsumerVoiceViewHolder", "onSuccess: set the duration string from milliseconds: " + fileDuration);
        durationText.setVisibility(View.VISIBLE);
        durationText.setText(DurationFormatter.format(fileDuration));
      }
    });
  }

  private void bindPlayClick(final String fullImagePath) {
    final ConsumerVoiceViewHolder receiver = this;
    playButton.setOnClickListener(view -> tracePlayClick(receiver, fullImagePath, view));
  }

  private static void tracePlayClick(final ConsumerVoiceViewHolder receiver, String fullImagePath, View view) {
    ClickTracer.begin(view);
    try {
      receiver.togglePlayback(fullImagePath, view);
    } finally {
      ClickTracer.end();
    }
  }

  /**
   * Switching off cancels the animator and resets the bar to 0, so an animator must already exist
   * by then. Content descriptions come from application resources.
   */
  private void setPlayingState(boolean isPlaying) {
    this.isPlaying = isPlaying;
    Drawable drawable;
    if (isPlaying) {
      drawable = ContextCompat
          .getDrawable(itemView.getContext(), R.drawable.ic_pause_dark_24dp);
      playButton.setContentDescription(AndroidUtils.getApplicationResources()
          .getString(ConsumerStrings.pause_description));
    } else {
      drawable = ContextCompat
          .getDrawable(itemView.getContext(), R.drawable.ic_play_dark_24dp);
      playButton.setContentDescription(AndroidUtils.getApplicationResources()
          .getString(ConsumerStrings.play_description));
      progressAnimator.cancel();
      progressBar.setProgress(0);
    }
    playButton.setImageDrawable(drawable);
  }

  /**
   * The holder registers as a listener, then resets the shared player before playing; the same
   * path is passed as both play arguments. Once started, the animator runs from 0 to the duration
   * over the duration itself, so a 4000 ms clip counts 0 to 4000 in 4 seconds.
   */
  public void playVoiceMessage(String fullImagePath) {
    Logger.instance.debug("AmsConsumerVoiceViewHolder", "playVoiceMessage: play audio file: " + fullImagePath);

    voicePlayer.getListeners().addListener(ConsumerVoiceViewHolder.this);
    voicePlayer.reset();

    voicePlayer.play(fullImagePath, fullImagePath, new VoicePlayer.PlaybackCallback() {
      @Override
      public void onPlaybackStarted(String filePath, int duration) {
        setPlayingState(true);
        progressAnimator = ValueAnimator.ofInt(0, duration);
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressBar.setMax(duration);
        progressAnimator.addUpdateListener(animation -> updateProgress(animation));
        progressAnimator.start();
      }

      @Override
      public void onPlaybackCompleted(boolean forced, String filePath) {
        Logger.instance.debug("AmsConsumerVoiceViewHolder", "onPlaybackCompleted: audio playback reached end of file");
        // The listener is removed before the state changes, so later player events no longer reach
        // this holder.
        voicePlayer.getListeners().removeListener(ConsumerVoiceViewHolder.this);
        setPlayingState(false);
      }

    });
  }

  /**
   * Reattaches to a file that is already playing. The animator starts at the current location and
   * runs only for the time left: location 1000 of 5000 counts 1000 to 5000 over 4000 ms. The
   * attached callback returns the UI to paused when playback ends.
   */
  public void setCurrentPlaying(String filePath, int location, int duration) {
    Logger.instance.debug("AmsConsumerVoiceViewHolder", "setCurrentPlaying: binding currently playing file. FilePath = " + filePath + ", Location = " + location + ", Duration = " + duration);
    setPlayingState(true);
    voicePlayer.getListeners().addListener(this);
    Logger.instance.debug("AmsConsumerVoiceViewHolder", "setCurrentPlaying: current location: " + voicePlayer.getCurrentLocation());
    progressAnimator = ValueAnimator.ofInt(location, duration);
    progressAnimator.setDuration(duration - location);
    progressAnimator.setInterpolator(new LinearInterpolator());
    progressBar.setMax(duration);
    progressAnimator.addUpdateListener(animation -> updateProgress(animation));
    progressAnimator.start();
    voicePlayer.attachCallback(filePath, new VoicePlayer.PlaybackCallback() {

      @Override
      public void onPlaybackStarted(String s, int i) {

      }

      @Override
      public void onPlaybackCompleted(boolean forced, String filePath) {
        Logger.instance.debug("AmsConsumerVoiceViewHolder", "onPlaybackCompleted: audio playback reached end of file");
        voicePlayer.getListeners().removeListener(ConsumerVoiceViewHolder.this);
        setPlayingState(false);
      }
    });
  }


  @Override
  public void refreshAccessibilityLabel() {
    Context context = this.getContext();
    if (context != null) {
      final Resources resources = context.getResources();
      final String messageFrom = resources.getString(R.string.consumer_message_from);
      final String voice = resources.getString(R.string.voice_message);
      final String sent = resources.getString(R.string.message_sent);
      final String accessibilityLabel = sent + " " + voice;

      rootView.setContentDescription(accessibilityLabel);
      setAccessibilityText(messageFrom + ", " + voice + ": " + timeText);
    }
  }


  /**
   * The duration stays hidden until loadDuration succeeds. With a local path the play button,
   * duration and status are bound; without one, only the download click and thumbnail status are
   * bound.
   */
  public void bindVoiceMessage(String fullImagePath, FilesTable.FileStatus loadStatus, MessageInfo messageInfo) {
    durationText.setVisibility(View.INVISIBLE);
    sourceUrl = messageInfo.getFileInfo().getSourceUrl();
    fileSize = messageInfo.getMediaInfo().getSize();
    fileRowId = messageInfo.getFileInfo().getRowId();
    storageKey = messageInfo.getMediaInfo().getStorageKey();
    if (!TextUtils.isEmpty(fullImagePath)) {
      Logger.instance.debug("AmsConsumerVoiceViewHolder", downloadButton.hashCode() + " fullImagePath available loadStatus = " + loadStatus);
      playButton.setImageDrawable(ContextCompat
          .getDrawable(itemView.getContext(), R.drawable.ic_play_dark_24dp));
      loadDuration(fullImagePath);
      bindPlayClick(fullImagePath);
      statusController.setImageStatus(loadStatus);
    } else {
      Logger.instance.debug("AmsConsumerVoiceViewHolder", downloadButton.hashCode() + " previewUri available loadStatus = " + loadStatus);
      bindDownloadClick(sourceUrl, fileSize, fileRowId, storageKey);
      statusController.setThumbnailStatus(loadStatus);
    }
  }

  @Override
  public void stopPlaying() {
    Logger.instance.debug("AmsConsumerVoiceViewHolder", "stopPlaying: stop playing audio file");
    voicePlayer.getListeners().removeListener(ConsumerVoiceViewHolder.this);
    voicePlayer.reset();
    setPlayingState(false);
  }

  @Override
  public void restoreState(Bundle bundle, MessageType bindContext) {
    super.restoreState(bundle, bindContext);
    statusController.restoreFromBundle(bundle);
    fileRowId = bundle.getLong("EXTRA_FILE_ROW_ID", fileRowId);

    String localUrl = bundle.getString("EXTRA_LOCAL_URL", null);
    if (!localUrlLoaded && !TextUtils.isEmpty(localUrl)) {
      loadDuration(localUrl);
      bindPlayClick(localUrl);
    }
    refreshAccessibilityLabel();
  }

  @Override
  protected int resendMessage(MessageType bindContext, MessageType.SenderType senderType) {
    Logger.instance.debug("AmsConsumerVoiceViewHolder", "resend: resending message: " + Logger.instance.mask(bindContext.getText()));
    return Branding2.getInstance().getMessagingManager().resendMessage(bindContext.getEventId(), bindContext.getDialogId(), fileRowId, senderType);
  }

  @Override
  public void recycle() {
    super.recycle();
    Logger.instance.debug("AmsConsumerVoiceViewHolder", "recycle: recycling AmsConsumerVoiceViewHolder");
    if (isPlaying) {
      progressAnimator.cancel();
      progressBar.setProgress(0);
      voicePlayer.getListeners().removeListener(this);
    }
    localUrlLoaded = false;
    isPlaying = false;
  }
}
