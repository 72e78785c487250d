/*
 * Declares one callback per connection event of the messaging service, so an implementation
 * handles each event kind in its own typed method. The events cover app lifecycle (background,
 * background timeout, foreground), network availability, primary and secondary socket connections,
 * and task outcomes (run, success, failure, timeout, secondary success). They also cover service
 * on and off, shutdown, sent state and socket problems. Adding an event type means adding a method
 * here and to every implementer.
 */
package service;

import app.event.connection.BackgroundEvent;
import app.event.connection.BackgroundTimeoutEvent;
import app.event.connection.ConnectEvent;
import app.event.connection.DisconnectEvent;
import app.event.connection.ForegroundEvent;
import app.event.connection.NetworkAvailableEvent;
import app.event.connection.NetworkLostEvent;
import app.event.connection.RunTaskEvent;
import app.event.connection.SecondaryConnectEvent;
import app.event.connection.SecondaryTaskSuccessEvent;
import app.event.connection.SendStateEvent;
import app.event.connection.ServiceOffEvent;
import app.event.connection.ServiceOnEvent;
import app.event.connection.ShutDownEvent;
import app.event.connection.SocketProblemEvent;
import app.event.connection.TaskFailedEvent;
import app.event.connection.TaskSuccessEvent;
import app.event.connection.TaskTimeOutEvent;
import visitor.EventVisitor;

/**
 * Handles the connection events of the messaging service.
 */
public interface ServiceVisitor extends EventVisitor {
    void onBackground(BackgroundEvent event);
    void onBackgroundTimeout(BackgroundTimeoutEvent event);
    void onConnect(ConnectEvent event);
    void onDisconnect(DisconnectEvent event);
    void onForeground(ForegroundEvent event);
    void onNetworkAvailable(NetworkAvailableEvent event);
    void onNetworkLost(NetworkLostEvent event);
    void onRunTask(RunTaskEvent event);
    void onSecondaryConnect(SecondaryConnectEvent event);
    void onSecondaryTaskSuccess(SecondaryTaskSuccessEvent event);
    void onSendState(SendStateEvent event);
    void onServiceOff(ServiceOffEvent event);
    void onServiceOn(ServiceOnEvent event);
    void onShutDown(ShutDownEvent event);
    void onSocketProblem(SocketProblemEvent event);
    void onTaskFailed(TaskFailedEvent event);
    void onTaskSuccess(TaskSuccessEvent event);
    void onTaskTimeOut(TaskTimeOutEvent event);
}
