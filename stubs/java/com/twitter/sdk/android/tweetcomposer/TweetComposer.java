// Stand-in for Twitter Kit's tweet composer (com.twitter.sdk.android:tweet-composer), which no
// registry serves. It composes a tweet through an intent: to the Twitter app when one is
// installed, else to the web composer.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class TweetComposer {
    private TweetComposer() {
    }

    public static class Builder {
        private final Context context;
        private String text = "";
        private Uri image;

        /**
         * Twitter Kit throws IllegalArgumentException for a null context; this stub accepts one,
         * and createIntent or show then fails on it.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public Intent createIntent() {
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setPackage("com.twitter.android")
                    .putExtra(Intent.EXTRA_TEXT, text);
            if (image != null) {
                send.setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, image)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                send.setType("text/plain");
            }
            if (send.resolveActivity(context.getPackageManager()) != null) {
                return send;
            }
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(text)));
        }

        public void show() {
            context.startActivity(createIntent());
        }
    }
}
