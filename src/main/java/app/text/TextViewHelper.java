/*
 * Static Android helpers for views: applying a font named in XML attributes, spotting a few HTML
 * tags, counting emoji in short strings and spinning an image. The methods share no state and need
 * no call order.
 */
package app.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import app.logging.Logger;

public class TextViewHelper {
    public static final String TAG = "c";
    /**
     * Only these exact lowercase tags match, so <B> or <b class=x> do not.
     */
    private static final String[] HTML_TAGS = {"<b>", "</b>", "<i>", "</i>"};

    /**
     * A font value containing a dot is loaded as an asset path, and any other value as a family
     * name in the view's current style.
     */
    public static void applyCustomFont(TextView textView, Context context, AttributeSet attributeSet, int[] attrs, int index) {
        String customFont = null;
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attributeSet, attrs, 0, 0);
        // The finally block recycles the TypedArray even when reading the string throws.
        try {
            customFont = typedArray.getString(index);
        } finally {
            typedArray.recycle();
        }
        // Skipped in layout edit mode or when the attribute is empty; a failure while creating or
        // applying the font is only logged.
        if (!textView.isInEditMode() && !TextUtils.isEmpty(customFont)) {
            try {
                Typeface typeface;
                if (customFont.toLowerCase().contains(".")) {
                    typeface = Typeface.createFromAsset(context.getAssets(), customFont);
                } else {
                    typeface = Typeface.create(customFont, textView.getTypeface()
                            .getStyle());
                }
                textView.setTypeface(typeface, textView.getTypeface()
                        .getStyle());

            } catch (Exception e) {
                Logger.instance.warningWithCause(TAG, "applyCustomFont: Error setting custom font: " + customFont, e);
            }
        }

    }

    public static boolean containsHtmlTag(String text) {
        for (String tag : HTML_TAGS) {
            if (text.contains(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts only when the whole string is emoji and shorter than 5 UTF-16 chars; anything else
     * returns 0.
     */
    public static int countEmojis(String str) {
        int result = 0;
        int len = str.length();
        if (matchesEmoji(str) && len < 5) {
            // A char that matches alone counts once; a surrogate pair counts once and i skips its
            // low half, so two pair-encoded emoji (length 4) give 2.
            for (int i = 0; i < len; i++) {
                if (matchesEmoji("" + str.charAt(i))) {
                    result++;
                } else if (i < (len - 1) && Character.isSurrogatePair(str.charAt(i), str.charAt(i + 1))) {
                    result++;
                    i++;
                }
            }
            return result;
        }
        return 0;
    }

    private static boolean matchesEmoji(String str) {
        return str.matches("(?:[\ud83c\udf00-\ud83d\uddff]|[\ud83e\udd00-\ud83e\uddff]|[\ud83d\ude00-\ud83d\ude4f]|[\ud83d\ude80-\ud83d\udeff]|[\u2600-\u26ff]\ufe0f?|[\u2700-\u27bf]\ufe0f?|\u24c2\ufe0f?|[\ud83c\udde6-\ud83c\uddff]{1,2}|[\ud83c\udd70\ud83c\udd71\ud83c\udd7e\ud83c\udd7f\ud83c\udd8e\ud83c\udd91-\ud83c\udd9a]\ufe0f?|[#*0-9]\ufe0f?\u20e3|[\u2194-\u2199\u21a9-\u21aa]\ufe0f?|[\u2b05-\u2b07\u2b1b\u2b1c\u2b50\u2b55]\ufe0f?|[\u2934\u2935]\ufe0f?|[\u3030\u303d]\ufe0f?|[\u3297\u3299]\ufe0f?|[\ud83c\ude01\ud83c\ude02\ud83c\ude1a\ud83c\ude2f\ud83c\ude32-\ud83c\ude3a\ud83c\ude50\ud83c\ude51]\ufe0f?|[\u203c\u2049]\ufe0f?|[\u25aa\u25ab\u25b6\u25c0\u25fb-\u25fe]\ufe0f?|[\u00a9\u00ae]\ufe0f?|[\u2122\u2139]\ufe0f?|\ud83c\udc04\ufe0f?|\ud83c\udccf\ufe0f?|[\u231a\u231b\u2328\u23cf\u23e9-\u23f3\u23f8-\u23fa]\ufe0f?)+");
    }

    /**
     * Rotates the image a full turn about its centre every 1000 ms at constant speed, forever;
     * fill-after holds the last frame.
     */
    public static void setSpinningImage(ImageView imageView, int resourceId) {
        final Animation rotate = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setFillEnabled(true);
        rotate.setFillAfter(true);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        imageView.setImageResource(resourceId);
        imageView.startAnimation(rotate);
    }
}
