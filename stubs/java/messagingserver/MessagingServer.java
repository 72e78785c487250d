/*
 * Serves web sockets and HTTP on one loopback port with its own parsing, which departs from RFC
 * 6455 and HTTP/1.1 where noted below: it checks less of a request than those standards ask, and
 * it reads only the simplest framing of a message or body.
 */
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the messaging server (it can't be had here): a web-socket server on loopback that
 * answers each request it receives with a response of the same request id, and plays an agent who
 * accepts, reads and (typing meanwhile) answers each message the consumer publishes, and who, when
 * a run asks, sends structured content, a secure form invitation, a file (kept here for download),
 * offers or ends a cobrowse session, closes the conversation, or sends any other event
 * (sendAgentEvent). It tells the consumer's subscription of each
 * conversation that opens or closes, gives secure forms upload tokens, and gives each file to upload
 * a relative path and a signed upload URL, where it keeps the bytes put. It issues consumer ids to profile requests that
 * carry none, and names each conversation a consumer asks for. It keeps every request it was sent.
 * On the same port it answers the library's HTTP services: the brand's service lookup (CSDS), which
 * names this server (as the request's Host header gives it) for every service, and the pusher,
 * which keeps the devices registered for push by app id until they are unregistered.
 */
public class MessagingServer {
    private static final String WEB_SOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final ServerSocket serverSocket;
    private final List<JSONObject> received = new CopyOnWriteArrayList<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final Map<String, JSONObject> pushRegistrations = new LinkedHashMap<>();
    private final Map<String, String> conversationBrands = new LinkedHashMap<>();
    private final Map<String, String> uploadSignatures = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private String subscriptionId = "";
    private int sequence;
    private int consumers;

    public MessagingServer() throws IOException {
        serverSocket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "MessagingServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The address of the HTTP services, for the library's server setting. */
    public String getHttpUrl() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort();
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

    /** The push registrations the pusher keeps, by app id. */
    public synchronized Map<String, JSONObject> getPushRegistrations() {
        return new LinkedHashMap<>(pushRegistrations);
    }

    /** The files put at the upload URLs it gave, by relative path. */
    public synchronized Map<String, byte[]> getUploads() {
        return new LinkedHashMap<>(uploads);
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
            if (!handshake(in, out)) {
                client.close();
                clients.remove(client);
                return;
            }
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
                // An unmasked client frame is read as it stands, though RFC 6455 has a server
                // close the connection when a client sends one.
                if ((second & 0x80) != 0) {
                    frames.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                frames.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                // Each frame is handled alone and its FIN bit is not read. Continuation (0) and
                // binary (2) frames are dropped and pongs are ignored, so a text message that a
                // client splits across frames goes unanswered, though RFC 6455 lets a client split
                // one.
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

    /** Upgrades the connection to a web socket; a plain HTTP request is answered instead (false). */
    private boolean handshake(InputStream in, OutputStream out) throws IOException, JSONException {
        String key = null;
        String host = "";
        int length = 0;
        String requestLine = readLine(in);
        String line;
        while (!(line = readLine(in)).isEmpty()) {
            String lower = line.toLowerCase();
            String value = line.substring(line.indexOf(':') + 1).trim();
            if (lower.startsWith("sec-websocket-key:")) {
                key = value;
            } else if (lower.startsWith("host:")) {
                host = value;
            } else if (lower.startsWith("content-length:")) {
                length = Integer.parseInt(value);
            }
        }
        // Any request carrying Sec-WebSocket-Key is upgraded. RFC 6455 also has a server check for
        // the GET method, the Upgrade and Connection headers and Sec-WebSocket-Version 13, which
        // are not read here.
        if (key == null) {
            // The body is found by Content-Length alone. A chunked body, which HTTP/1.1 allows,
            // reads as empty here, with its chunks left unread.
            byte[] body = new byte[length];
            new DataInputStream(in).readFully(body);
            answerHttp(out, requestLine, host, body);
            return false;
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
        return true;
    }

    private void answerHttp(OutputStream out, String requestLine, String host, byte[] bytes) throws IOException, JSONException {
        String path = requestLine.split(" ")[1];
        String body = new String(bytes, StandardCharsets.UTF_8);
        int code = 200;
        JSONObject answer = new JSONObject();
        if (requestLine.startsWith("GET /files/")) {
            // A file is given back at the download URL this server signed for it.
            String relativePath = path.split("\\?")[0];
            byte[] file;
            synchronized (this) {
                String signature = uploadSignatures.get(relativePath);
                file = signature != null && path.contains("temp_url_sig=" + signature + "&") ? uploads.get(relativePath) : null;
            }
            if (file != null) {
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + file.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(file);
                out.flush();
                return;
            }
            code = 404;
            answer.put("message", "No file at " + relativePath);
        } else if (requestLine.startsWith("PUT /files/")) {
            // A file is kept when it is put at an upload URL this server signed.
            String relativePath = path.split("\\?")[0];
            synchronized (this) {
                String signature = uploadSignatures.get(relativePath);
                if (signature == null || !path.contains("temp_url_sig=" + signature + "&")) {
                    code = 403;
                    answer.put("message", "No upload URL was given for " + relativePath);
                } else {
                    uploads.put(relativePath, bytes);
                    answer.put("relativePath", relativePath).put("size", bytes.length);
                }
            }
        } else if (path.startsWith("/csdr/account/")) {
            JSONArray services = new JSONArray();
            for (String service : new String[] {"pusher", "asyncMessagingEnt", "idp", "acCdnDomain"}) {
                services.put(new JSONObject().put("service", service).put("account", path.split("/")[3]).put("baseURI", host));
            }
            answer.put("baseURIs", services);
        } else if (path.endsWith("/device/register")) {
            JSONObject registration = new JSONObject(body);
            if (registration.optString("pnToken").isEmpty() || registration.optString("appId").isEmpty()) {
                code = 400;
                answer.put("message", "No push token or app id to register");
            } else {
                synchronized (this) {
                    pushRegistrations.put(registration.getString("appId"), registration);
                }
                answer.put("appId", registration.getString("appId")).put("pnToken", registration.getString("pnToken"));
            }
        } else if (path.endsWith("/device/unregister")) {
            JSONObject registration = new JSONObject(body);
            synchronized (this) {
                if (pushRegistrations.remove(registration.optString("appId")) == null) {
                    code = 404;
                    answer.put("message", "Token not found");
                } else {
                    answer.put("appId", registration.optString("appId"));
                }
            }
        } else {
            code = 404;
            answer.put("message", "No service at " + path);
        }
        byte[] payload = answer.toString().getBytes(StandardCharsets.UTF_8);
        // Every code other than 200 gets the reason phrase Error rather than its standard one (Not
        // Found, Forbidden, Bad Request); HTTP clients go by the number.
        out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\nContent-Type: application/json\r\nContent-Length: "
                + payload.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(payload);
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
        List<JSONObject> notifications = new ArrayList<>();
        synchronized (this) {
            if ("GetClock".equals(type)) {
                response.put("body", new JSONObject().put("currentTime", System.currentTimeMillis()));
            } else if ("ms.PublishEvent".equals(type)) {
                int consumerSequence = ++sequence;
                response.put("body", new JSONObject().put("sequence", consumerSequence));
                JSONObject event = body == null ? null : body.optJSONObject("event");
                if (event != null && "ContentEvent".equals(event.optString("type"))) {
                    // The agent takes the message, types, answers it, and stops typing.
                    String dialogId = body.optString("dialogId");
                    notifications.add(agentEvent(dialogId, new JSONObject().put("type", "AcceptStatusEvent").put("status", "ACCEPT")
                            .put("sequenceList", new JSONArray().put(consumerSequence))));
                    notifications.add(agentEvent(dialogId, new JSONObject().put("type", "ChatStateEvent").put("chatState", "COMPOSING")));
                    notifications.add(agentEvent(dialogId, new JSONObject().put("type", "AcceptStatusEvent").put("status", "READ")
                            .put("sequenceList", new JSONArray().put(consumerSequence))));
                    notifications.add(agentEvent(dialogId, new JSONObject()
                            .put("type", "ContentEvent")
                            .put("contentType", "text/plain")
                            .put("message", "Thanks, we got: " + said(event.opt("message")))));
                    notifications.add(agentEvent(dialogId, new JSONObject().put("type", "ChatStateEvent").put("chatState", "ACTIVE")));
                }
            } else if ("userprofile.GetUserProfile".equals(type)) {
                // A consumer that asks without an id gets one issued; the agent is "agent".
                String userId = request.optString("body");
                if (userId.isEmpty()) {
                    userId = "consumer-" + (++consumers);
                }
                response.put("body", new JSONObject().put("userId", userId).put("nickName", userId));
            } else if ("cm.ConsumerRequestConversation".equals(type)) {
                String conversationId = "conversation-" + request.optLong("id");
                conversationBrands.put(conversationId, body == null ? "" : body.optString("brandId"));
                response.put("body", new JSONObject().put("conversationId", conversationId));
                notifications.add(conversationChange(conversationId, "OPEN"));
            } else if ("cm.UpdateConversationField".equals(type)) {
                // A conversation closes when its state is set so, or when its main dialog (which
                // carries the conversation's id) is closed.
                JSONObject field = body == null ? new JSONObject() : body.optJSONObject("conversationField");
                JSONObject dialog = field == null ? null : field.optJSONObject("dialog");
                String conversationId = body == null ? "" : body.optString("conversationId");
                response.put("body", "OK");
                if (field != null && ("CLOSE".equals(field.optString("conversationState"))
                        || dialog != null && "CLOSE".equals(dialog.optString("state")) && conversationId.equals(dialog.optString("dialogId")))) {
                    notifications.add(conversationChange(conversationId, "CLOSE"));
                }
            } else if ("cqm.SubscribeExConversations".equals(type)) {
                subscriptionId = "subscription-" + request.optLong("id");
                response.put("body", new JSONObject().put("subscriptionId", subscriptionId));
            } else if ("ms.GenerateURLForUploadFile".equals(type)) {
                // The file's path names the request and its type; the URL is signed for that path.
                String id = String.valueOf(request.optLong("id"));
                String relativePath = "/files/" + id + "." + body.optString("fileType").toLowerCase();
                uploadSignatures.put(relativePath, "sig-" + id + "-" + body.optString("fileSize"));
                response.put("body", new JSONObject().put("relativePath", relativePath).put("url", signedUrl(relativePath)));
            } else if ("ms.GenerateURLForDownloadFile".equals(type)) {
                // A file kept here is given at a URL signed for its path.
                String relativePath = body.optString("relativePath");
                if (uploadSignatures.containsKey(relativePath)) {
                    response.put("body", new JSONObject().put("relativePath", relativePath).put("url", signedUrl(relativePath)));
                } else {
                    response.put("code", 404).put("body", "No file at " + relativePath);
                }
            } else if ("ms.GenerateUploadToken".equals(type)) {
                // The token names the form it opens: the form's address on this server carries
                // the form and invitation asked for; the tokens carry the request's id.
                JSONObject uploadable = body == null ? new JSONObject() : body.optJSONObject("uploadable");
                String id = String.valueOf(request.optLong("id"));
                response.put("type", "ms.UploadToken");
                response.put("body", new JSONObject().put("token", new JSONObject()
                        .put("type", uploadable.optString("type"))
                        .put("readOtk", "read-" + id)
                        .put("writeOtk", "write-" + id)
                        .put("url", "http://127.0.0.1:" + serverSocket.getLocalPort() + "/forms/" + uploadable.optString("formId")
                                + "/" + uploadable.optString("invitationId"))));
            } else {
                response.put("body", "OK");
            }
        }
        send(out, 0x81, response.toString().getBytes(StandardCharsets.UTF_8));
        for (JSONObject notification : notifications) {
            send(out, 0x81, notification.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** What a message says: its text, or a file's caption. */
    private static String said(Object message) {
        return message instanceof JSONObject ? ((JSONObject) message).optString("caption") : String.valueOf(message);
    }

    /** The address of a file kept here, signed for its path. */
    private String signedUrl(String relativePath) {
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + relativePath + "?temp_url_sig="
                + uploadSignatures.get(relativePath) + "&temp_url_expires=" + (System.currentTimeMillis() / 1000 + 3600);
    }

    /** The agent's event in a dialog, as a messaging event notification. */
    private JSONObject agentEvent(String dialogId, JSONObject event) throws JSONException {
        return new JSONObject()
                .put("kind", "notification")
                .put("type", "ms.MessagingEventNotification")
                .put("body", new JSONObject()
                        .put("dialogId", dialogId)
                        .put("changes", new JSONArray().put(new JSONObject()
                                .put("sequence", ++sequence)
                                .put("originatorId", "agent")
                                .put("serverTimestamp", System.currentTimeMillis())
                                .put("event", event))));
    }

    /** A conversation's new state, as a notification of the consumer's subscription. */
    private JSONObject conversationChange(String conversationId, String state) throws JSONException {
        return conversationChange(conversationId, state, new JSONArray());
    }

    /** A conversation's new state and its dialogs, as a notification of the consumer's subscription. */
    private JSONObject conversationChange(String conversationId, String state, JSONArray dialogs) throws JSONException {
        return new JSONObject()
                .put("kind", "notification")
                .put("type", "cqm.ExConversationChangeNotification")
                .put("body", new JSONObject()
                        .put("subscriptionId", subscriptionId)
                        .put("changes", new JSONArray().put(new JSONObject()
                                .put("type", "UPSERT")
                                .put("result", new JSONObject()
                                        .put("convId", conversationId)
                                        .put("conversationDetails", new JSONObject()
                                                .put("brandId", conversationBrands.get(conversationId))
                                                .put("stage", state)
                                                .put("state", state)
                                                .put("dialogs", dialogs)
                                                .put("startTs", System.currentTimeMillis()))))));
    }

    /** Sends an event of the agent into a dialog of every connected consumer. */
    public void sendAgentEvent(String dialogId, JSONObject event) throws IOException, JSONException {
        JSONObject notification;
        synchronized (this) {
            notification = agentEvent(dialogId, event);
        }
        sendToClients(notification);
    }

    /** The agent sends structured content (its JSON) into the dialog. */
    public void sendStructuredContent(String dialogId, JSONObject content) throws IOException, JSONException {
        sendAgentEvent(dialogId, new JSONObject().put("type", "RichContentEvent").put("content", content));
    }

    /** The agent invites the consumer to fill in a secure form. */
    public void sendFormInvitation(String dialogId, String formId, String invitationId, String title) throws IOException, JSONException {
        sendAgentEvent(dialogId, new JSONObject().put("type", "ContentEvent").put("contentType", "forms/secure-invitation")
                .put("message", new JSONObject().put("invitationId", invitationId).put("formId", formId).put("title", title)));
    }

    /**
     * The agent shares a file: it is kept here under a path of its own, which a download URL is
     * given for, and announced under its name.
     */
    public void sendFile(String dialogId, String fileName, byte[] bytes) throws IOException, JSONException {
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1);
        String relativePath;
        synchronized (this) {
            relativePath = "/files/agent-" + (++sequence) + "." + extension.toLowerCase();
            uploadSignatures.put(relativePath, "sig-agent-" + sequence);
            uploads.put(relativePath, bytes);
        }
        sendAgentEvent(dialogId, new JSONObject().put("type", "ContentEvent").put("contentType", "hosted/file")
                .put("message", new JSONObject().put("relativePath", relativePath).put("fileType", extension.toUpperCase())
                        .put("caption", fileName).put("preview", "")));
    }

    /**
     * The agent offers a cobrowse session at the address (a cobrowse dialog of the conversation),
     * or, not active, ends it.
     */
    public void offerCobrowse(String conversationId, String dialogId, String url, boolean active) throws IOException, JSONException {
        JSONArray dialogs = new JSONArray()
                .put(new JSONObject().put("dialogId", conversationId).put("channelType", "MESSAGING").put("state", "OPEN"))
                .put(new JSONObject().put("dialogId", dialogId).put("channelType", "COBROWSE").put("state", active ? "OPEN" : "CLOSE")
                        .put("metaData", new JSONObject().put("url", url).put("serviceStatus", active ? "ACTIVE" : "ENDED")));
        JSONObject notification;
        synchronized (this) {
            notification = conversationChange(conversationId, "OPEN", dialogs);
        }
        sendToClients(notification);
    }

    /** The agent closes the conversation. */
    public void closeConversation(String conversationId) throws IOException, JSONException {
        JSONObject notification;
        synchronized (this) {
            notification = conversationChange(conversationId, "CLOSE");
        }
        sendToClients(notification);
    }

    private void sendToClients(JSONObject notification) throws IOException {
        for (Socket client : clients) {
            send(client.getOutputStream(), 0x81, notification.toString().getBytes(StandardCharsets.UTF_8));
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
