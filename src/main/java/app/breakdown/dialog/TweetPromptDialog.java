/*
 * Offers to compose a tweet about the breakdown. On Tweet, it copies a bundled PNG from the app
 * assets into the app's external files directory once, exposes it through FileProvider, and opens
 * TweetComposer with a preset message and that image. Maybe later only records the choice; both
 * paths send an analytics event and dismiss.
 */
package app.breakdown.dialog;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.FileProvider;

import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.AppLog;
import com.dormevio.android.dormevio.R;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.base.BaseDialogFragment;
import app.maps.DialogHelper;

public class TweetPromptDialog extends BaseDialogFragment{

    /**
     * The simple class name, used only as the log tag for copy errors.
     */
    private final String screenName = this.getClass().getSimpleName();

    public static TweetPromptDialog newInstance() {
        return new TweetPromptDialog();
    }

    @Override
    protected String getScreenName() {
        return AnalyticsTracker.INSTANCE.getScreenNameWithSuffix(getActivity(), "Tweetprompt");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogHelper dialogHelper  = new DialogHelper(getActivity());
        dialogHelper.setTitle(getString(R.string.twitter_dialogue_title));
        dialogHelper.setMessage(getString(R.string.twitter_dialogue_message));

        dialogHelper.setNegativeButton(getString(R.string.twitter_later_button), view -> {
            handleMaybeLater(view);
        });

        dialogHelper.setPositiveButton(getString(R.string.twitter_tweet_button), view -> {
            TweetPromptDialog.this.handleTweet(view);
        });

        return dialogHelper.create();
    }

    private void handleTweet(View view) {

        trackInteraction("breakdown", "tweet about breakdown", "tweet", "tweet about breakdown : tweet", "tweet");

        File mediaStorageDir = new File(getActivity().getExternalFilesDir(null), "images");
        // Creates the images folder under the app's external files directory when it is missing.
        // An existing folder is left as it is.
        mediaStorageDir.mkdir();
        File file = new File(mediaStorageDir.getAbsolutePath(), "ic_icon.png");

        // Copy the bundled icon out of the assets so it can be shared through the FileProvider
        if (!file.exists()) {
            // Runs only when the file is missing, so later taps reuse the earlier copy.
            try (InputStream in  = getResources().getAssets().open("ic_icon.png");
                 FileOutputStream out = new FileOutputStream(file)) {
                // Copies in 1024-byte chunks until read returns -1. Try-with-resources closes both
                // streams even when a read or write fails.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            } catch (FileNotFoundException e) {
                AppLog.logVerbose(screenName, "File not found: " + e.getMessage());
            } catch (IOException e) {
                AppLog.logVerbose(screenName, "Error accessing file: " + e.getMessage());
            }
        }

        // The authority string has to match a FileProvider the app declares, with paths covering
        // this folder; otherwise getUriForFile throws IllegalArgumentException.
        Uri myImageUri = FileProvider.getUriForFile(getActivity(), "com.dormevio.android.dormevio.provider" , file);

        TweetComposer.Builder builder = new TweetComposer.Builder(getActivity())
                .text(getString(R.string.twitter_tweet_message))
                .image(myImageUri);
        builder.show();
        dismiss();
    }

    private void handleMaybeLater(View view) {
        trackInteraction("breakdown", "tweet about breakdown", "maybe later", "tweet about breakdown : maybe later", "maybe later");
        // Uses dismissAllowingStateLoss, so dismissing after the host has saved its state doesn't
        // throw.
        dismissAllowingStateLoss();
    }
}
