/*
 * Turns a push message's string map into a CampaignInfo. parse copies the map into a Bundle via
 * toBundle and runs buildMessage; on any exception it logs and returns null. buildMessage takes
 * sender and text from "message", the title from "title", and ids, flags and badge from the JSON
 * in "payload". Only when the payload holds both an engagement id and a campaign id does it attach
 * a CampaignContext. Given a non-null Context, it then saves the info to ConversationStore and
 * sends a delivery receipt.
 */
package ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import json.JsonObject;

import app.consumer.CampaignInfo;

import java.util.Map;

import errors.ErrorCode;

import app.logging.Logger;

import markdown.MarkdownConverter;

import org.json.JSONException;

import store.ConversationStore;

import sdk.CampaignContext;
import sdk.SdkInstance;

import receipt.ReceiptType;

import app.preview.MessageUtils;

public class PushMessageParser {
    private static final String TAG = "z";

    public PushMessageParser() {
        super();
    }

    public static Bundle toBundle(java.util.Map<String, String> data) {

        Bundle bundle = new Bundle();

        for (Map.Entry<String,String> entry: data.entrySet()) {
            bundle.putString(entry.getKey(),entry.getValue());

        }

        return bundle;
    }

    public static CampaignInfo parse(String brandId,Context context, java.util.Map<String, String> data) {

        CampaignInfo result = null;

        try {
            result = buildMessage(brandId,context, toBundle(data));
        } catch (java.lang.Exception exception) {
            Logger.instance.errorWithCause(TAG, ErrorCode.ERR_0000010A,
                    "Push message parsing error", exception);
        }

        return result;
    }

    private static CampaignInfo buildMessage(String sdkKey,Context context, Bundle pushMessage) throws JSONException {

        CampaignInfo campaignInfo;
        String collapseKey = pushMessage.getString("collapse_key");
        String message = pushMessage.getString("message");
        String messageText = "";
        String senderId = "";
        String event = "";
        String title = pushMessage.getString("title");

        if(!TextUtils.isEmpty(message)) {
            // The split is at the first colon: "Ann: hi: there" gives sender "Ann" and text "hi:
            // there". Without a colon the whole message is the text, the sender stays empty and no
            // Markdown conversion is done.
            int splitIndex = message.indexOf(":");
            if (splitIndex != -1) {
                senderId = message.substring(0, splitIndex).trim();
                messageText = message.substring(splitIndex + 1).trim();//set message text
                if(MessageUtils.isMarkdownMessage(messageText)) {
                    messageText = MarkdownConverter.instance.convert(messageText);
                }
            }
            else {
                messageText = message;
            }
        }

        String conversationId = "";

        campaignInfo = new CampaignInfo(sdkKey,senderId,messageText);

        String payload = pushMessage.getString("payload");//read payload
        String backendService = "";
        String campaignId = "";
        String engagementId = "";
        String lookBackPeriod = "";
        String iopId = "";
        String transactionId = "";

        if(!TextUtils.isEmpty(title)) {
            campaignInfo.setTitle(title);
        }

        // True when there is no payload. Otherwise it takes the payload flag, which is forced true
        // when backendService is "c2m".
        boolean isProactivePush = true;

        if (!TextUtils.isEmpty(payload)) {
            JsonObject jsonObject = new JsonObject(payload);
            conversationId = jsonObject.optString("conversationId");
            backendService = jsonObject.optString("backendService");
            engagementId = jsonObject.optString("leEngagementId");
            campaignId = jsonObject.optString("leCampaignId");
            isProactivePush = jsonObject.optBoolean("isProactivePush");

            if (!isProactivePush) {
                if (backendService.equals("c2m")) {
                    isProactivePush = true;
                }
            }

            lookBackPeriod = jsonObject.optString("lookBackPeriod");
            iopId = jsonObject.optString("agentPid");
            transactionId = jsonObject.optString("transactionId");
            event = jsonObject.optString("event");
            String badge = jsonObject.optString("badge");

            // "12" sets badge 12, while "-1" or "1a" are skipped; a digit string beyond int range
            // makes parseInt throw.
            if (!TextUtils.isEmpty(badge) && TextUtils.isDigitsOnly(badge)) { //Check if Value contains only Digits
                campaignInfo.setBadge(Integer.parseInt(badge));
            }

            if (!TextUtils.isEmpty(event)) {
                campaignInfo.setEvent(event);
            }
        }

        campaignInfo.setConversationId(conversationId);
        campaignInfo.setCollapseKey(collapseKey);
        campaignInfo.setBackendService(backendService);
        campaignInfo.setTransactionId(transactionId);

        // Without both ids the info returns early. It then has no full message, campaign context,
        // look-back period or agent pid, nothing is saved and no receipt is sent.
        if (TextUtils.isEmpty(engagementId) || TextUtils.isEmpty(campaignId)) {
            return campaignInfo;
        }

        campaignInfo.setFullMessage(message);
        CampaignContext campaignContext = new CampaignContext(Long.valueOf(campaignId), Long.valueOf(engagementId), isProactivePush);
        campaignInfo.setCampaignContext(campaignContext);

        if (!TextUtils.isEmpty(lookBackPeriod)) {
            campaignInfo.setLookBackPeriod(Long.valueOf(lookBackPeriod));
        }

        campaignInfo.setAgentPid(iopId);
        // A null context still returns the filled info but skips storing and the receipt.
        if (context != null) {
            ConversationStore conversationStore = ConversationStore.instance;
            conversationStore.init(context.getApplicationContext());
            conversationStore.saveCampaignInfo(sdkKey,campaignInfo);
            // The receipt carries transactionId, which is empty when the payload lacks it.
            SdkInstance.instance.getReceipts().sendReceipt(sdkKey , transactionId, true, ReceiptType.DELIVERY, null, null, context.getApplicationContext());
        }
        return campaignInfo;
    }
}
