package messaging.events;

/**
 * Something a feature is fetched for, or a filter decides on.
 */
public interface Candidate {
}
