/*
 * Holds string resource ids for the default chat title and consumer nickname, used until the
 * server supplies real ones.
 */
package sdk;

import com.dormevio.android.dormevio.R;

/**
 * The string resources that name the chat and the consumer until the server says otherwise.
 */
public final class StringIds {
    public static final int defaultTitleRes = R.string.chat_default_title;
    public static final int defaultNicknameRes = R.string.chat_default_nickname;

    private StringIds() {
    }
}
