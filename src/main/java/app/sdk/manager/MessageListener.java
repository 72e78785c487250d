/*
 * Bundles three values that are passed together to the SDK manager and fixed when made.
 */
package app.sdk.manager;

import app.model.DateUtils;

/**
 * What the SDK manager is started or logged out with: the initialisation properties, the SDK's
 * version name and the listener told of the conversation's messages, if any.
 */
public class MessageListener {
    /**
     * SdkManager reads the brand id, the app install id and the initialisation callback from this.
     */
    private final DateUtils initProperties;
    /**
     * SdkManager.initialize only logs this.
     */
    private final String sdkVersionName;
    private final messaging.listeners.MessageListener messagesListener;

    public MessageListener(DateUtils initProperties, String sdkVersionName,
                           messaging.listeners.MessageListener messagesListener) {
        this.initProperties = initProperties;
        this.sdkVersionName = sdkVersionName;
        this.messagesListener = messagesListener;
    }

    public DateUtils getInitProperties() {
        return initProperties;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public messaging.listeners.MessageListener getMessagesListener() {
        return messagesListener;
    }
}
