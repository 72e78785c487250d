package app.data.conversation;

/**
 * What the app's data layer knows of one conversation, looked up by its id.
 */
public class ConversationInfo {
}
