/*
 * Hosts a single ConversationFragment filling the content area. The launching intent's extras,
 * including the brand id and welcome text under the two keys below, become that fragment's
 * arguments unchanged.
 */
package app.chat;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen showConversation opens: the brand's conversation (ConversationFragment), with the
 * welcome message the app gave.
 */
public class ConversationActivity extends AppCompatActivity {
    public static final String EXTRA_BRAND_ID = "brand_id";
    public static final String EXTRA_WELCOME = "welcome_message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself; adding another here
        // would stack a second conversation.
        if (savedInstanceState == null) {
            ConversationFragment conversation = new ConversationFragment();
            conversation.setArguments(getIntent().getExtras());
            // As the primary navigation fragment, Back closes what opened over the conversation first.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, conversation)
                    .setPrimaryNavigationFragment(conversation).commit();
        }
    }
}
