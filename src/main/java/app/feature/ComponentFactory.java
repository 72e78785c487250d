/*
 * Creates the session event sink from an application context and a web bridge.
 */
package app.feature;

import messaging.events.MessageEventSink;
import app.webbridge.WebBridge;

public interface ComponentFactory {
  MessageEventSink createSession(AppContext ctx, WebBridge webBridge);
}
