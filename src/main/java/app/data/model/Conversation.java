package app.data.model;

/**
 * A chat conversation as the app's data layer keeps it.
 */
public class Conversation {
}
