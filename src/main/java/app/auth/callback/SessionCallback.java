/*
 * Narrows GenericCallback to deliver a PageEngagement result, or an Exception on failure.
 */
package app.auth.callback;

import engagement.PageEngagement;

public interface SessionCallback extends GenericCallback<PageEngagement, Exception> {
    void onSuccess(PageEngagement response);

    void onError(ServiceErrorType serviceErrorType, Exception error);
}
