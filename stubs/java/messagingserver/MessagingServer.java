package messagingserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the messaging server (it can't be had here): a web-socket server on loopback that
 * answers each request it receives with a response of the same request id, and plays an agent who
 * answers each text message the consumer publishes. It issues consumer ids to profile requests that
 * carry none, and names each conversation a consumer asks for. It keeps every request it was sent.
 */
public class MessagingServer {
    private static final String WEB_SOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final ServerSocket serverSocket;
    private final List<JSONObject> received = new CopyOnWriteArrayList<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private int sequence;
    private int consumers;

    public MessagingServer() throws IOException {
        serverSocket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "MessagingServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The socket URL the library connects to. */
    public String getUrl() {
        return "ws://127.0.0.1:" + serverSocket.getLocalPort() + "/ws_api";
    }

    /** The requests received so far, in order. */
    public List<JSONObject> getReceived() {
        return new ArrayList<>(received);
    }

    /** Waits until at least count requests came in; returns them. */
    public List<JSONObject> awaitRequests(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (received.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return getReceived();
    }

    /** Drops every open connection, as a network loss would. */
    public void disconnectClients() throws IOException {
        for (Socket client : clients) {
            client.close();
        }
        clients.clear();
    }

    public void stop() throws IOException {
        disconnectClients();
        serverSocket.close();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket client = serverSocket.accept();
                clients.add(client);
                Thread reader = new Thread(() -> serve(client), "MessagingServerClient");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            handshake(in, out);
            DataInputStream frames = new DataInputStream(in);
            while (true) {
                int first = frames.readUnsignedByte();
                int second = frames.readUnsignedByte();
                long length = second & 0x7F;
                if (length == 126) {
                    length = frames.readUnsignedShort();
                } else if (length == 127) {
                    length = frames.readLong();
                }
                byte[] mask = new byte[4];
                if ((second & 0x80) != 0) {
                    frames.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                frames.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                int opcode = first & 0x0F;
                if (opcode == 8) {
                    send(out, 0x88, new byte[0]);
                    client.close();
                    return;
                } else if (opcode == 9) {
                    send(out, 0x8A, payload);
                } else if (opcode == 1) {
                    answer(out, new String(payload, StandardCharsets.UTF_8));
                }
            }
        } catch (IOException | JSONException e) {
            clients.remove(client);
        }
    }

    private void handshake(InputStream in, OutputStream out) throws IOException {
        String key = null;
        String line;
        while (!(line = readLine(in)).isEmpty()) {
            if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                key = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        String accept;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest((key + WEB_SOCKET_GUID).getBytes(StandardCharsets.US_ASCII));
            accept = Base64.getEncoder().encodeToString(digest);
        } catch (Exception e) {
            throw new IOException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            throw new IOException("Connection closed");
        }
        return line.toString("US-ASCII");
    }

    private void answer(OutputStream out, String text) throws IOException, JSONException {
        JSONObject request = new JSONObject(text);
        received.add(request);
        String type = request.optString("type");
        JSONObject body = request.optJSONObject("body");
        JSONObject response = new JSONObject();
        response.put("kind", "resp");
        response.put("reqId", request.optLong("id"));
        response.put("code", 200);
        response.put("type", type + "Response");
        JSONObject agentEvent = null;
        synchronized (this) {
            if ("GetClock".equals(type)) {
                response.put("body", new JSONObject().put("currentTime", System.currentTimeMillis()));
            } else if ("ms.PublishEvent".equals(type)) {
                response.put("body", new JSONObject().put("sequence", ++sequence));
                JSONObject event = body == null ? null : body.optJSONObject("event");
                if (event != null && "ContentEvent".equals(event.optString("type"))) {
                    agentEvent = new JSONObject()
                            .put("kind", "notification")
                            .put("type", "ms.MessagingEventNotification")
                            .put("body", new JSONObject()
                                    .put("dialogId", body.optString("dialogId"))
                                    .put("changes", new JSONArray().put(new JSONObject()
                                            .put("sequence", ++sequence)
                                            .put("originatorId", "agent")
                                            .put("serverTimestamp", System.currentTimeMillis())
                                            .put("event", new JSONObject()
                                                    .put("type", "ContentEvent")
                                                    .put("contentType", "text/plain")
                                                    .put("message", "Thanks, we got: " + event.opt("message"))))));
                }
            } else if ("userprofile.GetUserProfile".equals(type)) {
                // A consumer that asks without an id gets one issued; the agent is "agent".
                String userId = request.optString("body");
                if (userId.isEmpty()) {
                    userId = "consumer-" + (++consumers);
                }
                response.put("body", new JSONObject().put("userId", userId).put("nickName", userId));
            } else if ("cm.ConsumerRequestConversation".equals(type)) {
                response.put("body", new JSONObject().put("conversationId", "conversation-" + request.optLong("id")));
            } else if ("cqm.SubscribeExConversations".equals(type)) {
                response.put("body", new JSONObject().put("subscriptionId", "subscription-" + request.optLong("id")));
            } else {
                response.put("body", "OK");
            }
        }
        send(out, 0x81, response.toString().getBytes(StandardCharsets.UTF_8));
        if (agentEvent != null) {
            send(out, 0x81, agentEvent.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static synchronized void send(OutputStream out, int first, byte[] payload) throws IOException {
        out.write(first);
        if (payload.length < 126) {
            out.write(payload.length);
        } else if (payload.length < 65536) {
            out.write(126);
            out.write(payload.length >> 8);
            out.write(payload.length & 0xFF);
        } else {
            out.write(127);
            for (int i = 7; i >= 0; i--) {
                out.write((int) ((long) payload.length >> (8 * i)) & 0xFF);
            }
        }
        out.write(payload);
        out.flush();
    }
}
