/*
 * Pairs a fixed welcome text with a changeable frequency, which defaults to showing the text only
 * in a first-time conversation.
 */
package app.model;

/**
 * The message the conversation screen opens with, and how often it is shown.
 */
public class WelcomeMessage {
    public enum MessageFrequency {
        FIRST_TIME_CONVERSATION, EVERY_CONVERSATION
    }

    private final String welcomeMessage;
    private MessageFrequency messageFrequency = MessageFrequency.FIRST_TIME_CONVERSATION;

    public WelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public MessageFrequency getMessageFrequency() {
        return messageFrequency;
    }

    /**
     * The value is stored as given, including null; nothing here falls back to the default.
     */
    public void setMessageFrequency(MessageFrequency messageFrequency) {
        this.messageFrequency = messageFrequency;
    }
}
