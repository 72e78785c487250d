/*
 * Socket request whose name is fixed at construction and returned from getName, so subclasses need
 * not override it.
 */
package messaging.conversation;

import socket.SocketRequest;

public abstract class NamedRequest<DATA,REQUEST extends SocketRequest> extends SocketRequest<DATA,REQUEST> {

    private String name;

    public NamedRequest(String name) {
        this.name = name;
    }

    @Override
    protected String getName() {
        return name;
    }
}
