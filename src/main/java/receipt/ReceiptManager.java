/*
 * Builds a JSON receipt and posts it to the pusher domain stored in the brand's preferences. When
 * a session token exists, it goes along as a bearer header. Missing data or a JSON failure ends
 * early through fail, which logs and tells the callback. The HTTP outcome reaches the callback
 * through a wrapper that drops the response text.
 */
package receipt;

import android.content.Context;
import android.text.TextUtils;

import app.http.HttpHandler;
import app.logging.Logger;
import body.JsonBody;
import core.Callback2;
import http.PostRequest;
import json.JsonObject;
import preferences.AppPreferences;
import sdk.SdkInstance;

/**
 * The delivery receipts of the library's messages: each is posted to the brand's pusher service
 * (its domain as the brand's settings keep it), for the signed-in consumer.
 */
public class ReceiptManager {
    private static final String TAG = "ReceiptManager";
    /**
     * The first %s takes the pusher domain and the second the brand id.
     */
    private static final String RECEIPT_URL_FORMAT = "https://%s/api/account/%s/device/receipt";

    /**
     * Tells the pusher service that a message (named by its transaction id) reached the device,
     * or was read; the callback, when given, gets the outcome.
     */
    public void sendReceipt(String brandId, String transactionId, boolean fromPush, ReceiptType type,
                            String conversationId, Callback2<Void, Exception> callback, Context context) {
        // Reads key pusher with the brand prefix, that is brandId_pusher in AppPreferences.
        String domain = AppPreferences.getInstance().getString("pusher", brandId, null);
        SdkInstance.AuthResponse auth = SdkInstance.instance.authSession().authResponse();
        // Both values must be non-empty, or the callback fails and no request is made.
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(transactionId)) {
            fail(callback, new Exception("No pusher domain or transaction id for the receipt of brand " + brandId));
            return;
        }
        JsonObject body = new JsonObject();
        try {
            body.put("transactionId", transactionId);
            // A null type throws NullPointerException here, and the catch below passes it to fail.
            body.put("receiptType", type.getValue());
            body.put("source", fromPush ? "push" : "conversation");
            // Without a signed-in session the receipt has no consumerId, and later no
            // authorization header.
            if (auth != null) {
                body.put("consumerId", auth.getConsumerId());
            }
            if (conversationId != null) {
                body.put("conversationId", conversationId);
            }
        } catch (Exception e) {
            fail(callback, e);
            return;
        }
        PostRequest request = new PostRequest(String.format(RECEIPT_URL_FORMAT, domain, brandId));
        request.setBody(new JsonBody(body));
        if (auth != null && !TextUtils.isEmpty(auth.getLpToken())) {
            request.addHeader("authorization", "bearer " + auth.getLpToken());
        }
        request.setCallback(new Callback2<String, Exception>() {
            @Override
            public void onSuccess(String response) {
                if (callback != null) {
                    // Success carries no value; the server's response text is discarded.
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(Exception e) {
                fail(callback, e);
            }
        });
        HttpHandler.send(request);
    }

    /**
     * Logs even when no callback is given, so every failed receipt leaves a warning.
     */
    private static void fail(Callback2<Void, Exception> callback, Exception e) {
        Logger.instance.warning(TAG, "Receipt not sent: " + e.getMessage());
        if (callback != null) {
            callback.onError(e);
        }
    }
}
