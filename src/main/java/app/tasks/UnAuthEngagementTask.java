/*
 * For brands using unauthenticated login, makes sure the brand's account has a connector id. The
 * id is taken from the current monitoring session, or else from the first engagement the
 * monitoring service returns. Other login types succeed at once, while missing authentication
 * params or uninitialized monitoring end in an IDP error. needsConnectorId both answers whether a
 * fetch is needed and copies a session connector id into the account, so calling it already stores
 * the id when a session has one.
 */
package app.tasks;

import android.text.TextUtils;

import app.logging.Logger;
import config.AccountInfo;
import monitoring.MonitoringSession;
import engagement.PageEngagement;
import app.analytics.keys.ConsumerInfo;
import app.analytics.keys.EngagementDetails;
import app.auth.callback.SessionCallback;
import app.auth.callback.ServiceErrorType;
import app.task.MonitoringRegistry;
import app.auth.LpAuthenticationParams;
import auth.SecurityLevel;
import java.util.Collections;
import java.util.List;
import errors.ErrorCode;
import messaging.controller.FailureType;
import app.messaging.controller.TaskStatus;
import core.AccountStore;
import sdk.SdkInstance;

public class UnAuthEngagementTask extends BrandTask {

    private static final String TAG = "UnAuthGetEngagementTask";

    private AccountStore accountStore;

    public UnAuthEngagementTask(AccountStore accountStore) {
        this.accountStore = accountStore;
    }

    /**
     * Returns true when the brand has no account, or when there is no session connector id and the
     * account's own one is empty. A session id is written into the account and gives false. E.g. a
     * session id with an account present is stored and gives false; no session and an empty
     * account id give true, so engagements are fetched.
     */
    private boolean needsConnectorId() {
        String connectorId;
        MonitoringSession session = MonitoringRegistry.instance.getMonitor().getCurrentSession();
        if (session != null) {
            connectorId = session.getConnectorId();
        } else {
            connectorId = null;
        }
        AccountInfo accountInfo = accountStore.findAccount(brandId);
        // A missing account always asks for a fetch. The engagement callback looks the account up
        // again and stores nothing if it is still absent.
        if (accountInfo==null) {
            return true;
        } else if (connectorId == null) {
            return TextUtils.isEmpty(accountInfo.getConnectorId());
        } else {
            accountInfo.setConnectorId(connectorId);
            return false;
        }
    }

    @Override
    public String getTaskName() {
        return "UnAuthGetEngagementTask";
    }

    @Override
    public void execute() {
        LpAuthenticationParams authParams = accountStore.getLpAuthenticationParams(brandId);
        if (authParams != null) {
            Logger.instance.debug(TAG, "Running GetEngagement task, relevant only if auth type is UnAuth. current type: " + authParams.getType());

            // Only UN_AUTH needs a connector id; any other type succeeds without touching
            // monitoring.
            if (authParams.getType() != SecurityLevel.UN_AUTH) {
                listener.onSuccess();
            } else {
                MonitoringRegistry monitoring = MonitoringRegistry.instance;
                // for unauth flow, check if monitoring is initialized or not
                if (!monitoring.isInitialized()) {
                    Exception exception = new Exception(brandId + ": UnAuth flow, monitoring isn't initialized. Are you missing 'app install id' in EvdeDex.init? ");
                    Logger.instance.errorWithCause(TAG, ErrorCode.ERR_000000D8, "MonitoringFactory is not initialized.", exception);
                    listener.onError(FailureType.IDP, TaskStatus.IDP, exception);
                } else if (needsConnectorId()) {
                    // Get Engagement
                    monitoring.getEngagements(SdkInstance.instance.getApplicationContext(), Collections.singletonList(new ConsumerInfo()), null, new SessionCallback() {
                        @Override
                        public void onError(ServiceErrorType errorType, Exception ex) {
                            listener.onError(FailureType.IDP, TaskStatus.IDP, ex);
                        }

                        @Override
                        public void onSuccess(PageEngagement engagements) {
                            try {
                                List<EngagementDetails> engagementList = engagements.getEngagements();
                                // Only the first engagement's connector id is used. An empty list
                                // still reports success without storing anything.
                                if (!engagementList.isEmpty()) {
                                    String connectorId = engagementList.get(0).getConnectorId();
                                    AccountInfo accountInfo = accountStore.findAccount(brandId);
                                    if (accountInfo != null) {
                                        accountInfo.setConnectorId(connectorId);
                                    }
                                }
                                listener.onSuccess();
                            } catch (NullPointerException e) {
                                listener.onError(FailureType.IDP, TaskStatus.IDP, e);
                            }
                        }
                    });
                } else {
                    Logger.instance.debug(TAG, "Type is UnAuth and we already have connector id");
                    listener.onSuccess();
                }
            }
        } else {
            Logger.instance.debug(TAG, "getLPAuthenticationParams: getLPAuthenticationParams returns null for brand with id: " + brandId);
            // Missing params are reported as an IDP error with a bare NullPointerException.
            listener.onError(FailureType.IDP, TaskStatus.IDP, new NullPointerException());
        }
    }
}
