/*
 * Combines message, bridge and bridge-callback listener roles into one interface.
 */
package messaging.events;

import messaging.listeners.MessageListener;

import app.webbridge.BridgeListener;
import app.webbridge.BridgeCallback;

public abstract interface MessageEventSink
	extends MessageListener, BridgeListener, BridgeCallback
{}
