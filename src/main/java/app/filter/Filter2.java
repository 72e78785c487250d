package app.filter;

import messaging.events.Candidate;

/**
 * The allow check and the deny check are declared separately, so each implementation sets its own
 * answers for both.
 */
public interface Filter2 {
    /**
     * Check if the event has to be denied
     *
     * @return True if the event should be ignored else false
     */
    boolean isDenied(Candidate event);

    /**
     * Check if the event should not be denied
     *
     * @return True if the event has to be processed else false
     */
    boolean isAllowed(Candidate event);

    /**
     * Get filter description
     *
     * @return String in text format describing the filter
     */
    String describe();
}
