package app.feature;

import kotlin.coroutines.Continuation;
import messaging.events.Candidate;
import kotlin.Unit;

/**
 * Interface for features that fetch data. Extends {@link Feature} with a suspend method for
 * fetching feature data.
 */
public interface RemoteFeature extends Feature {

  /**
   * Fetches feature data for the given candidate.
   *
   * @param candidate Candidate to fetch for
   */
  Object fetchFeature(Candidate candidate, Continuation<? super Unit> continuation);
}
