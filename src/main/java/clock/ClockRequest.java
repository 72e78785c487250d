/*
 * Sends a named clock request on the brand's socket and parses the reply matched by
 * GetClockResponse.responseType. It stores the server's current time minus the local time as that
 * brand's offset in its connection cache. The payload is built from the request id the base class
 * assigns, and the handler closes over the manager and brand id given to the constructor.
 */
package clock;

import org.json.JSONException;

import core.ConnectionManager;
import json.JsonObject;
import messaging.conversation.GetClockRequest;
import messaging.conversation.GetClockRequest.GetClockResponse;
import messaging.conversation.NamedRequest;
import socket.ResponseHandler;

/**
 * Asks the messaging server for its clock; the answer gives the brand's connection the offset of
 * the server's time from this device's.
 */
public class ClockRequest extends NamedRequest<GetClockResponse, ClockRequest> {
    private final ConnectionManager connectionManager;
    private final String brandId;

    public ClockRequest(ConnectionManager connectionManager, String socketUrl, String brandId) {
        super(socketUrl);
        this.connectionManager = connectionManager;
        this.brandId = brandId;
    }

    @Override
    protected String getData() {
        return new GetClockRequest().buildRequest(getRequestId());
    }

    @Override
    protected String getRequestName() {
        return "ClockRequest";
    }

    @Override
    protected ResponseHandler<GetClockResponse, ClockRequest> getResponseHandler() {
        return new ResponseHandler<GetClockResponse, ClockRequest>() {
            @Override
            public String getResponseName() {
                return GetClockResponse.responseType;
            }

            @Override
            protected GetClockResponse parseResponse(JsonObject json) throws JSONException {
                return new GetClockResponse(json);
            }

            @Override
            protected boolean handleResponse(GetClockResponse response) {
                // Measured when the reply is handled: a server time of 1000500 read at local
                // 1000000 stores +500. A server behind the device gives a negative offset.
                connectionManager.getConnectionCache(brandId)
                        .setServerTimeOffset(response.clock.currentTime - System.currentTimeMillis());
                return true;
            }
        };
    }
}
