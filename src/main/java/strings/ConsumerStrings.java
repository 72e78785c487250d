/*
 * Holds string resource ids for the play and pause descriptions read out on the consumer's message
 * rows.
 */
package strings;

import com.dormevio.android.dormevio.R;

/**
 * Texts the consumer's message rows read out, as the app's string resources.
 */
public final class ConsumerStrings {
    public static final int pause_description = R.string.pause_description;
    public static final int play_description = R.string.play_description;

    private ConsumerStrings() {
    }
}
