/*
 * Coordinates the client side of a messaging session. It builds the stores, the connection and the
 * forms managers, then turns each API call into a command object that it executes itself or hands
 * to a background service. initialize must run before most methods, because it creates the
 * managers that nearly every other method reads through the public fields. Sending calls check the
 * socket, the open conversation and, for some, the active dialog. They return a SendBlockReason
 * when blocked and null once the command is issued. Clearing and resending rely on asynchronous
 * lookups whose onResult callbacks start the next step, so each step waits for the previous one's
 * count or record.
 */
package app.messaging.controller;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.evdedex.infra.BadArgumentException;
import com.evdedex.messaging.background.BackgroundActionsService;
import com.evdedex.messaging.background.FileSharingManager;
import utils.VoicePlayer;

import app.analytics.keys.EngagementDetails;
import app.auth.LpAuthenticationParams;
import app.auth.callback.ServiceErrorType;
import app.auth.callback.SessionCallback;
import app.badge.BadgeCounter;
import app.badge.RegisterPusherCommand;
import app.badge.UnregisterPusherCommand;
import app.chat.command.CloseDialogCommand;
import app.chat.command.InitAmsSessionCommand;
import app.chat.command.SendGenUploadTokenCommand;
import app.chat.command.NotifyConversationCommand;
import app.chat.command.ResendDialogMessageCommand;
import app.chat.command.ResendFormMessageCommand;
import app.chat.command.ResendMessageCommand;
import app.chat.command.ResendUrlMessageCommand;
import app.chat.command.ResolveConversationCommand;
import app.chat.command.DeliveryStatusUpdateCommand;
import app.chat.command.ChangeConversationTTRCommand;
import app.chat.command.SendChatStateCommand;
import app.chat.command.SendMessageCommand;
import app.chat.command.SendMessageWithUrlCommand;
import app.consumer.ConsumerSnapshot;
import app.logging.LogCategory;
import app.logging.Logger;
import app.preview.BrandConsumer;
import app.preview.BroadcastSender;
import app.preview.ConsumerSession;
import app.preview.FileUtils;
import app.preview.RequestQueue;
import app.task.TaskScheduler;
import app.tasks.TaskManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import auth.SecurityLevel;

import callbacks.ShutdownReason;

import campaign.CampaignSource;

import chat.ChatState;

import config.AccountInfo;
import conversation.ConversationChangeNotification;
import config.AgentData;
import app.conversation.UserProfile;
import config.AppConfig;
import config.CardFrontBinding;
import config.ConsumerInfo;
import config.ConversationCache;
import config.Conversation;
import config.ConversationCloser;
import config.ConversationRepository;
import config.FormsManager;
import config.FormsStore;
import config.MessageType;
import config.SecureForm;
import config.SessionConfig;

import core.AccountStore;
import core.ConfigStore;
import core.ConnectionManager;
import core.PushManager;

import engagement.PageEngagement;

import errors.ErrorCode;

import dispatch.TaskDispatcher;

import app.config.FeatureFlags;

import app.files.FileType;
import files.FileTypeFolders;

import lifecycle.Account;
import lifecycle.Session;

import listeners.SessionListener;

import messaging.conversation.GenerateUploadTokenRequest;

import model.AcceptStatus;
import model.ConversationState;
import model.DialogState;
import model.DialogType;
import model.TtrType;

import monitoring2.MonitoringParams;

import org.json.JSONException;

import json.JsonArrayWrapper;
import json.JsonObject;

import app.conversation.JsonArrayHolder;

import preferences.AppPreferences;
import preferences.ConsumerManager;

import receipt.ReceiptManager;

import resources.Feature;
import resources.FileTypeCodes;
import resources.SdkResources;

import sdk.CampaignContext;
import core.Callback2;
import sdk.ConversationViewParams;
import sdk.PushRegistrationType;
import sdk.SdkInstance;
import sdk.StartCallback;
import sdk.StringIds;

import settings.AppSettings;
import settings.ConnectionSettings;

import store.ConversationStore;

/**
 * Manages connection to the server and sending / receiving messages.
 */
public class MessagingManager implements MessagingApi {

    /**
     * Preference key for the per-brand flag saying history was cleared. didClearHistory and
     * removeClearedHistory write the same text as a literal, so all three methods read and write
     * one preference entry per brand.
     */
    private final String clearHistoryKey = "KEY_DID_CLEAR_HISTORY";

    /**
     * These manager fields stay null until initManagers runs, and other classes reach them
     * directly. Each call to initialize replaces them with new instances, so callers should not
     * keep references across a re-initialisation.
     */
    public AccountStore brandRegistry;
    public AppConfig dialogsManager;
    public ConversationRepository conversationManager;
    public ConnectionManager connectionManager;
    public PushManager sessionManager;
    public FormsManager formsManager;
    /**
     * Created once with this manager and final, so initialize and reset keep the same player
     * instead of building a new one.
     */
    private final VoicePlayer voicePlayer = new VoicePlayer();
    public ConsumerInfo localizationHelper;
    public SessionConfig sessionState;
    /**
     * Holds the agent data written by updateAgentDetails, including the null written when a
     * profile is missing.
     */
    public UserSettingsStore userSettings = new UserSettingsStore();

    /**
     * Read from FeatureFlags once in initManagers. When true, upload, re-upload and download go
     * through BackgroundActionsService intents. When false, they go through backgroundUploader in
     * this process.
     */
    private boolean serviceEnabled;
    private boolean richMediaEnabled;
    private boolean inForeground;
    /**
     * Values read from FeatureFlags at initialisation and passed to removeOlderFiles, one per
     * folder. A later change to the flags is not seen until initialize runs again.
     */
    private int imageFileType;
    private int voiceFileType;
    private int documentFileType;

    /**
     * Filled by loadDefaults and read only when getBrandConsumer builds its cached BrandConsumer.
     * Until loadDefaults runs they are null.
     */
    private String defaultTitle;
    private String defaultNickname;

    private FileSharingManager backgroundUploader;
    private TaskManager stateTracker;
    /**
     * Built lazily by getBrandConsumer and returned for every brand or target ID. loadDefaults and
     * reset set it back to null, so the next lookup rebuilds it.
     */
    private BrandConsumer consumerManager;
    /**
     * Kept across initialize calls that pass no SdkConfig, so AccountStore is built over the last
     * configuration given.
     */
    private ConfigStore config;
    private PendingIntent notificationIntent = null;
    /**
     * Replaced by initBrand only when a non-null value arrives, so the previous params stay in
     * place between connects. closeConversation, updateEngagement and fetchNewEngagement read it.
     */
    private ConversationViewParams conversationViewParams;
    private RequestQueue requestQueue;
    private final UmsSession umsSession = new UmsSession();
    /**
     * Final, so subscribeEvents unregisters and re-registers the very same instance on each
     * initialize.
     */
    private final MessagingEventSubscriber eventSubscriber = new MessagingEventSubscriber(this);

    private Notification.Builder notificationBuilder = null;
    private Notification.Builder foregroundNotificationBuilder = null;

    /**
     * Resend form or message.
     *
     * @param dialogId   the dialog ID.
     * @param senderType the sender type.
     * @param brandId    the event ID of the message.
     * @param rowId      the row ID of the message.
     * @param message    the message object.
     */
    private void resendMessageContent(final String dialogId, final MessageType.SenderType senderType, String brandId, final long rowId, MessageType message) {
        // The caller passes the message's event ID in brandId. That event ID is what every resend
        // command and resendImageMessage receive as their target.
        final String targetId = brandId;
        // Waits for the dialog load to finish, because the brand and target IDs in every branch
        // below come from that dialog.
        final CardFrontBinding dialog = dialogsManager.loadDialog(dialogId).await();
        // A null message, meaning the event had no stored row, ends the resend without any log.
        if (message != null) {
            String formMessage = message.getText();
            switch (senderType) {
                case CONSUMER_URL:
                    ConsumerSession consumerUrl = getBrandConsumer(dialog.getBrandId())
                            .createSession(formMessage, true);
                    new ResendUrlMessageCommand(this, targetId, dialog.getTargetId(), dialog.getBrandId(), consumerUrl).execute();
                    break;
                case CONSUMER_IMAGE:
                case CONSUMER_DOCUMENT:
                    // getExtensionFromMimeType returns null for a MIME type it doesn't know. In
                    // that case the image or document is not re-sent, and nothing is logged.
                    String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(message.getMimeType());
                    if (extension != null) {
                        resendImageMessage(
                                FileType.fromExtension(extension),
                                dialog.getBrandId(),
                                dialog.getTargetId(),
                                targetId,
                                formMessage,
                                message.getTimestamp(),
                                rowId
                        );
                    }
                    break;
                case CONSUMER_VOICE:
                    // Voice messages skip the MIME lookup, because their file type is fixed as
                    // VOICE.
                    resendImageMessage(FileType.VOICE, dialog.getBrandId(), dialog.getTargetId(), targetId, formMessage, message.getTimestamp(), rowId);
                    break;
                case CONSUMER_FORM:
                    // The non-empty event ID makes resendFormWithAttachment use
                    // ResendDialogMessageCommand. resendForm passes null and gets
                    // ResendFormMessageCommand.
                    resendFormFromMessage(targetId, formMessage);
                    break;
                default:
                    ConsumerSession consumer = getBrandConsumer(dialog.getBrandId())
                            .createSession(formMessage, true);
                    SendMessageCommand command;

                    // A message stored without metadata is re-sent plain. With metadata, the
                    // parsed JSON array goes along. If the metadata fails to parse, the error is
                    // logged and the message is still re-sent, without the metadata.
                    if (TextUtils.isEmpty(message.getMetadata())) {
                        command = new ResendMessageCommand(this, targetId, dialog.getTargetId(), dialog.getBrandId(), consumer);
                    } else {
                        try {
                            JsonArrayWrapper jsArray = new JsonArrayWrapper(message.getMetadata());
                            JsonArrayHolder jsonArrayHolder = new JsonArrayHolder(jsArray);
                            command = new ResendMessageCommand(this, targetId, dialog.getTargetId(), dialog.getBrandId(), consumer, jsonArrayHolder);
                        } catch (JSONException e) {
                            Logger.instance.errorWithCause("Messaging", ErrorCode.ERR_0000006D, "Failed to parse JSON", e);
                            command = new ResendMessageCommand(this, targetId, dialog.getTargetId(), dialog.getBrandId(), consumer);
                        }
                    }
                    command.execute();
            }
        }
    }


    /**
     * Re-sends the stored submission of a secure form held in formsManager.store. An unknown
     * invitation ID only logs an error, and a JSON failure while building the payload logs and
     * sends nothing.
     */
    private void resendFormWithAttachment(String invitationId, String brandId) {
        SecureForm formFromDB = formsManager.store.getForm(invitationId);
        if (formFromDB != null) {
            try {
                JsonObject jsonObject = new JsonObject();
                jsonObject.put("submissionId", formFromDB.getSubmissionId());
                jsonObject.put("invitationId", formFromDB.getInvitationId());
                // The form is marked submitted in the store before the consumer session is built.
                // The null-session branch below then sets its status to ERROR.
                formsManager.store.markSubmitted(formFromDB.getInvitationId(), formFromDB.getSubmissionId());

                String brandFromDialog = dialogsManager.getDialog(formFromDB.getDialogId()).getBrandId();
                BrandConsumer brandConsumer = getBrandConsumer(brandFromDialog);
                // getBrandConsumer returns null when no account is registered for the dialog's
                // brand. The form and its message are then set to ERROR, and no command runs.
                ConsumerSession session = brandConsumer == null ? null
                        : brandConsumer.createSession(jsonObject.toString(), false);
                if (session == null) {
                    formFromDB.setStatus(SecureForm.Status.ERROR);
                    updatePciMessageState(formFromDB.getInvitationId(), formFromDB.getDialogId(), MessageType.SenderType.AGENT_FORM, MessageType.MessageState.ERROR);
                    return;
                }
                // The payload carries only submissionId and invitationId. formTitle is added after
                // it is set, so only the form payload holds the title: {submissionId,
                // invitationId} versus {submissionId, invitationId, formTitle}.
                session.setPayload(jsonObject.toString());

                jsonObject.put("formTitle", formFromDB.getTitle());

                session.setFormPayload(jsonObject.toString());

                // re-send message
                if (!TextUtils.isEmpty(brandId)) {
                    new ResendDialogMessageCommand(formFromDB, brandId, session, this).execute();
                } else {
                    new ResendFormMessageCommand(formFromDB, session, this).execute();
                }
                // update message state
                updatePciMessageState(formFromDB.getInvitationId(), formFromDB.getDialogId(), MessageType.SenderType.AGENT_FORM, MessageType.MessageState.SUBMITTED);
            } catch (JSONException e) {
                Logger.instance.errorWithCause("Messaging", ErrorCode.ERR_00000072, "JSONException while constructing JSON Object.", e);
            }
        } else {
            Logger.instance.error("Messaging", ErrorCode.ERR_0000006F, "Failed to re-send form ID " + invitationId + " : form not found in FormsManager.");
        }
    }

    /**
     * Get new engagement according current conversation context parameters
     */
    private void fetchNewEngagement() {
        // Engagements from the current campaign source are sent with the request. Without a
        // source, an empty list goes instead.
        CampaignSource campaignSource = TaskScheduler.INSTANCE.getState().getCampaignSource();
        ArrayList<EngagementDetails> engagementsToShard = new ArrayList<>();

        if (campaignSource != null) {
            engagementsToShard = campaignSource.getEngagements();
        }

        TaskScheduler.INSTANCE.fetchEngagements(SdkInstance.instance.getContext(), engagementsToShard, new MonitoringParams(), new SessionCallback() {
            @Override
            public void onSuccess(PageEngagement pageEngagement) {
                ConversationViewParams currentViewParams = getConversationViewParams();

                List<EngagementDetails> engagements = pageEngagement.getEngagements();
                if (engagements != null && !engagements.isEmpty()) {

                    // Only the first engagement returned is used. Its campaign and engagement IDs
                    // are parsed as long numbers into a new CampaignContext on the current view
                    // params, with the page's session and visitor IDs.
                    EngagementDetails details = engagements.get(0);
                    try {
                        currentViewParams.setCampaignContext(new CampaignContext(
                                Long.parseLong(details.getCampaignId()),
                                Long.parseLong(details.getEngagementId()),
                                details.getContextId(),
                                details.getConnectorId(),
                                pageEngagement.getSessionId(),
                                pageEngagement.getVisitorId()));
                    } catch (BadArgumentException e) {
                        Logger.instance.warning("Messaging", String.valueOf(e));
                    }
                }

                Logger.instance.debug("Messaging", "new Engagement received" + Logger.instance.mask(pageEngagement));
            }

            @Override
            public void onError(ServiceErrorType error, Exception e) {
                // An error reported without an exception is not logged at all.
                if (e != null) {
                    Logger.instance.warning("Messaging", "getNewEngagement: onError " + error + " " + e.getMessage());
                }
            }
        });
    }

    /**
     * Order: activate the brand, register it with the auth params, replace the view params if
     * given, then initialise the brand's connection. Both connectToBrand and moveToForeground run
     * this first.
     */
    private void initBrand(String brandId, LpAuthenticationParams appSetting,
                           ConversationViewParams conversationViewParams) {
        Logger.instance.debug("Messaging", "Init brand " + brandId);
        brandRegistry.activate(brandId);
        brandRegistry.register(brandId, appSetting);

        if (conversationViewParams != null) {
            setConversationViewParams(conversationViewParams);
        }

        connectionManager.initBrandConnection(brandId);
    }

    /**
     * With a config, a new ConfigStore is made from its app key and device ID. Without one, an
     * existing store is kept, and a default store is created only when none exists yet.
     */
    private void initConfiguration(SdkConfig config) {
        // Configuration
        if (config != null) {
            this.config = new ConfigStore(config.getAppKey(), config.getDeviceId());
        } else if (this.config == null) {
            this.config = new ConfigStore();
        }
    }

    /**
     * Initialized the messaging manager
     *
     * @param context          Context
     * @param sdkConfiguration SDk configuration
     */
    final void initialize(Context context, SdkConfig sdkConfiguration) {
        Logger.instance.debug("Messaging", "Initializing...");

        // Configuration comes first because initManagers passes this.config to AccountStore. The
        // connection starts only after all managers exist, and events are subscribed last.
        initConfiguration(sdkConfiguration);
        initManagers(context);

        connectionManager.start();

        subscribeEvents();
    }

    private void initManagers(Context context) {
        connectionManager = new ConnectionManager(this);
        brandRegistry = new AccountStore(config);
        formsManager = new FormsManager(this);
        conversationManager = new ConversationRepository();
        dialogsManager = new AppConfig();

        localizationHelper = new ConsumerInfo();
        sessionState = new SessionConfig();
        sessionManager = new PushManager(this);

        // Service
        serviceEnabled = FeatureFlags.isEnabled(Feature.SERVICE);
        // The in-process uploader is created even when the service is enabled, because
        // getInProgressUploadRowIds and removeMultipleOlderFiles call it directly.
        backgroundUploader = new FileSharingManager(this, context);

        // Rich Media
        richMediaEnabled = FeatureFlags.isEnabled(Feature.RICH_MEDIA);

        stateTracker = new TaskManager();

        imageFileType = FeatureFlags.getValue(FileTypeCodes.IMAGE);
        voiceFileType = FeatureFlags.getValue(FileTypeCodes.VOICE);
        documentFileType = FeatureFlags.getValue(FileTypeCodes.DOCUMENT);
        requestQueue = new RequestQueue();
    }

    /**
     * Clears the dialogs and then the conversations of a brand.
     *
     * @param brandId          The brand ID to clear.
     * @param deletedDialogs   The number of deleted dialogs in DB.
     */
    private void clearConversationsForBrand(final String brandId, Integer deletedDialogs) {
        // Third step of the chain started by clearAllConversationData. It clears the dialogs held
        // in memory, then deletes the brand's conversations, and only that deletion's callback
        // resets the conversation state.
        dialogsManager.clearAll();
        conversationManager.removeConversations(brandId)
                .onResult(deletedConversations -> resetConversationState(deletedConversations))
                .execute();
    }

    /**
     * Clears the conversations state.
     *
     * @param deletedConversations The number of deleted conversations in DB.
     */
    private void resetConversationState(Integer deletedConversations) {
        // Last step of the clearing chain. The conversation manager's memory is cleared only after
        // the database delete has reported back.
        conversationManager.clearAll();
    }

    /**
     * Clears the messages state and removes the dialogs of a brand.
     *
     * @param brandId         The brand ID to clear.
     * @param deletedMessages The number of deleted messages in DB.
     */
    private void clearDialogs(final String brandId, Integer deletedMessages) {
        // Second step of the chain. Forms state is cleared, then the brand's dialogs are deleted,
        // and only their callback moves on to conversations. The full order is: messages deleted,
        // forms cleared, dialogs deleted, dialogs cleared, conversations deleted, conversations
        // cleared.
        formsManager.clearAll();
        dialogsManager.removeDialogs(brandId)
                .onResult(deletedDialogs -> clearConversationsForBrand(brandId, deletedDialogs))
                .execute();
    }

    /**
     * These helpers log the counts reported by the three deletions clearHistory starts, which run
     * independently of one another.
     */
    private static void logRemovedMessages(Integer removed) {
        Logger.instance.debug("Messaging", "clearHistory: Removed " + removed + " messages");
    }

    private static void logRemovedDialogs(Integer removed) {
        Logger.instance.debug("Messaging", "clearHistory: Removed " + removed + " dialogs");
    }

    private static void logRemovedConversations(Integer removed) {
        Logger.instance.debug("Messaging", "clearHistory: Removed " + removed + " conversations");
    }

    /**
     * Shuts the connections down and resets the managers.
     *
     * @param callback notified when the connections are shut down.
     */
    final void restoreSession(ShutdownReason callback) {
        // The anonymous wrapper forwards only onForegroundReady to the caller's callback.
        ShutdownReason wrapper = new ShutdownReason() {
            @Override
            public void onForegroundReady() {
                callback.onForegroundReady();
            }
        };
        this.connectionManager.shutDown(wrapper);
        // Sessions, forms, dialogs and conversations are reset right after the shutdown is
        // requested, without waiting for the callback.
        sessionManager.reset();
        formsManager.resetAll();
        dialogsManager.reset();
        conversationManager.resetAll();
    }

    private void subscribeEvents() {
        // The library may be initialised again (after a logout): its one subscriber is registered once.
        TaskDispatcher.getInstance().unregister(eventSubscriber);
        TaskDispatcher.getInstance().register(eventSubscriber);
        // The conversation change processor is registered on each call, after the event
        // subscriber.
        TaskDispatcher.getInstance().registerProcessor(ConversationChangeNotification.createProcessor(this));
    }

    private void resendImageMessage(FileType fileType, String brandId, String targetId, String eventId, String message, long originalMessageTime, long fileRowId) {
        Context context = SdkInstance.instance.getContext();
        // Both paths receive the same file type, IDs, message, original time and file row ID. On
        // the in-process path, success and failure are only logged.
        if (!serviceEnabled) {
            Logger.instance.debug("Messaging", "reSendImageMessage: re-uploading photo without a service");
            backgroundUploader.reUploadFile(fileType, brandId, targetId, message, eventId, originalMessageTime, fileRowId, new FileSharingManager.UploadCallback() {
                @Override
                public void onDoneUpload() {
                    Logger.instance.debug("Messaging", "onDoneUpload!");
                }

                @Override
                public void onFailedUpload(Throwable exception) {
                    Logger.instance.debugWithCause("Messaging", "onFailedUpload! ", exception);
                }
            });
        } else {
            Logger.instance.debug("Messaging", "reSendImageMessage: re-uploading photo using a service");
            Intent intent = new Intent(context, BackgroundActionsService.class);
            intent.putExtra("extra_action_type", 3);
            intent.putExtra("extra_file_type", fileType.ordinal());
            intent.putExtra("service_extra_brand_id", brandId);
            intent.putExtra("service_extra_target_id", targetId);
            intent.putExtra("service_extra_message", message);
            intent.putExtra("service_extra_event_id", eventId);
            intent.putExtra("extra_original_message_time", originalMessageTime);
            intent.putExtra("service_extra_file_row_id", fileRowId);
            context.startService(intent);
        }
    }

    /**
     * Reads invitationId from the stored message text, which holds the form's JSON. Unparsable
     * JSON or an empty ID logs an error and sends nothing.
     */
    private void resendFormFromMessage(String eventId, String message) {
        String invitationId;
        try {
            invitationId = new JsonObject(message).getString("invitationId");
        } catch (JSONException e) {
            Logger.instance.errorWithCause("Messaging", ErrorCode.ERR_00000070, "Failed to parse message JSON while re-sending Secure Form.",
                    e);
            return;
        }
        if (TextUtils.isEmpty(invitationId)) {
            Logger.instance.error("Messaging", ErrorCode.ERR_00000071, "invitationID was null while re-sending Secure Form.");
            return;
        }
        resendFormWithAttachment(invitationId, eventId);
    }

    /**
     * Checks in a fixed order. A closed socket for brandId gives NO_NETWORK even when there is
     * also no open conversation. A missing open conversation for targetId then gives NOT_ACTIVE.
     * Null means sending may go on.
     */
    private SendBlockReason checkConnectionAndDialog(String targetId, String brandId) {
        if (!connectionManager.isSocketOpen(brandId)) {
            Logger.instance.debug("Messaging", "Socket is not open");
            return SendBlockReason.NO_NETWORK;
        }
        if (!conversationManager.hasOpenConversation(targetId)) {
            Logger.instance.debug("Messaging", "There's no active dialog");
            return SendBlockReason.NOT_ACTIVE;
        }
        return null;
    }

    /**
     * Uploads a file, through the background service when it is enabled.
     *
     * @param imagePath  the uri of the file, as a string.
     * @param fromCamera is the Image from Camera ?
     */
    public void startUploadPhoto(FileType fileType, String brandId, String targetId, String imagePath, String emsMessage, boolean fromCamera) {
        Context context = SdkInstance.instance.getContext();
        // With the service enabled, every argument travels as an intent extra and
        // BackgroundActionsService is started. Otherwise backgroundUploader uploads the file here,
        // with a callback.
        if (serviceEnabled) {
            Logger.instance.debug("Messaging", "startUploadPhoto: uploading photo using a service");
            Intent intent = new Intent(context, BackgroundActionsService.class);
            intent.putExtra("extra_action_type", 1);
            intent.putExtra("extra_file_type", fileType.ordinal());
            intent.putExtra("service_extra_brand_id", brandId);
            intent.putExtra("service_extra_target_id", targetId);
            intent.putExtra("service_extra_file_uri", imagePath);
            intent.putExtra("service_extra_file_caption", emsMessage);
            intent.putExtra("service_extra_image_from_camera", fromCamera);
            context.startService(intent);
        } else {
            Logger.instance.debug("Messaging", "startUploadPhoto: uploading photo without a service");
            backgroundUploader.uploadFile(fileType, brandId, targetId, imagePath, emsMessage, fromCamera, new FileSharingManager.UploadCallback() {

                @Override
                public void onDoneUpload() {
                    Logger.instance.debug("Messaging", "onDoneUpload!");
                }

                @Override
                public void onFailedUpload(Throwable exception) {

                    // An in-process upload failure is logged and shown to the user as a long
                    // toast. Success is only logged.
                    Logger.instance.debugWithCause("Messaging", "onFailedUpload! ", exception);
                    // Show Toast on UI Thread
                    SdkInstance.instance.getMainHandler().post(() -> showToast());
                }

                private void showToast() {
                    Context context = SdkInstance.instance.getContext();
                    Toast.makeText(context, SdkResources.UPLOAD_ERROR_TOAST, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Returns the receipts held by the SdkInstance singleton, not a field of this manager.
     */
    public ReceiptManager getReceiptManager() {
        return SdkInstance.instance.getReceipts();
    }

    /**
     * Retry send form response command in case of error
     *
     * @param invitationID
     */
    public void resendForm(String invitationID) {
        resendFormWithAttachment(invitationID, null);
    }

    public FileSharingManager getBackgroundUploader() {
        return backgroundUploader;
    }

    /**
     * The player of the conversation's voice messages, one for all its rows.
     */
    public VoicePlayer getVoicePlayer() {
        return voicePlayer;
    }

    /**
     * Turns downloaded bytes into text.
     */
    public interface Converter {
        String convert(byte[] data);
    }

    /**
     * Reads downloaded text files as UTF-8.
     */
    public Converter getConverter() {
        // Each call returns a new lambda. Bytes that are not valid UTF-8 become replacement
        // characters instead of raising an error.
        return data -> new String(data, StandardCharsets.UTF_8);
    }

    public Notification.Builder getForegroundNotification() {
        return foregroundNotificationBuilder;
    }

    public void sendFileMessage(String brandId, String targetId, String message, JsonArrayHolder assignedForm) {
        // The consumer is looked up with targetId. If no consumer exists, or the session text
        // comes out empty, the message is dropped with an info log.
        BrandConsumer brandConsumer = getBrandConsumer(targetId);
        ConsumerSession consumer = brandConsumer == null ? null : brandConsumer.createSession(message, true);

        if (consumer == null || TextUtils.isEmpty(consumer.getText())) {
            Logger.instance.info("Messaging", "cannot send empty message");
            return;
        }
        new SendMessageCommand(this, brandId, targetId, consumer, assignedForm).execute();
    }

    public Notification.Builder getNotificationBuilder() {
        return notificationBuilder;
    }

    public void sendMediaMessage(String brandId, String targetId, String message, String description, String mediaType, String caption, String thumbnailUrl, String fileUrl) {
        // Builds the consumer session from message and sends it in one command, together with the
        // description, media type, caption, thumbnail URL and file URL.
        ConsumerSession consumer = getBrandConsumer(targetId).createSession(message, true);
        new SendMessageWithUrlCommand(this, brandId, targetId, consumer, description, mediaType,
                caption, thumbnailUrl, fileUrl).execute();
    }

    public PendingIntent getNotificationIntent() {
        return notificationIntent;
    }

    /**
     * Wraps the caller's Account for SdkInstance.start. Each lifecycle call is forwarded, with
     * initialize run before onStart and reset run after onStop. The restore flag decides when the
     * caller hears that loading finished: before the session data fetch when restoring, or from
     * the fetch result otherwise.
     */
    class BrandInitCallback extends Account {

        private final Context context;
        private final SdkConfig config;
        private final Account initCallback;
        private final boolean restore;
        private final StartCallback callback;

        BrandInitCallback(Context context, SdkConfig config, Account initCallback, boolean restore, StartCallback callback) {
            this.context = context;
            this.config = config;
            this.initCallback = initCallback;
            this.restore = restore;
            this.callback = callback;
        }

        @Override
        public void onStart() {
            // initialize runs before the caller's onStart, so the managers exist by the time the
            // caller learns the SDK started.
            initialize(context, config);
            initCallback.onStart();
        }

        @Override
        public void onResume(ShutdownReason callback) {
            // The caller's shutdown callback is wrapped, so that foreground readiness first
            // restores the session.
            initCallback.onResume(new ForegroundCallback(this, callback));
        }

        @Override
        public void loadWithCallback(SessionListener callback) {
            initCallback.loadWithCallback(new SessionStepCallback(this, callback));
        }

        @Override
        public ConnectionSettings getSettings() {
            return initCallback.getSettings();
        }

        @Override
        public void onStop() {
            initCallback.onStop();
            reset();
        }

        /**
         * Turns onForegroundReady into restoreSession. That method shuts the connection down,
         * resets the managers and reports through the original callback.
         */
        class ForegroundCallback implements ShutdownReason {

            private final BrandInitCallback initCallback;
            private final ShutdownReason callback;

            ForegroundCallback(BrandInitCallback initCallback, ShutdownReason callback) {
                this.initCallback = initCallback;
                this.callback = callback;
            }

            @Override
            public void onForegroundReady() {
                restoreSession(callback);
            }
        }

        /**
         * Loading failures pass straight to the caller's listener, while onReady starts the
         * session data fetch.
         */
        class SessionStepCallback implements SessionListener {

            private final SessionListener listener;

            private final BrandInitCallback initCallback;

            SessionStepCallback(BrandInitCallback initCallback, SessionListener listener) {
                this.initCallback = initCallback;
                this.listener = listener;
            }

            @Override
            public void onFailure(Exception exception) {
                listener.onFailure(exception);
            }

            @Override
            public void onReady() {
                // Example: with restore true, onReady reaches the listener now, and the later
                // fetch result is not reported. With restore false, nothing is reported until the
                // fetch succeeds or fails.
                if (initCallback.restore) {
                    listener.onReady();
                }

                // config and callback here are the enclosing BrandInitCallback's SdkConfig and
                // StartCallback. The app key goes in as mobileAppPageId, and fromSessionUpdated is
                // true.
                fetchSessionData(config.getBrandId(), config.getAppKey(), callback, new SessionResultCallback(this), true);
            }

            /**
             * Reports the fetch outcome only when not restoring, because in the restore case
             * readiness was already reported.
             */
            class SessionResultCallback implements Callback2<Void, Exception> {

                private final SessionStepCallback callback;

                SessionResultCallback(SessionStepCallback callback) {
                    this.callback = callback;
                }

                @Override
                public void onSuccess(Void none) {
                    if (!callback.initCallback.restore) {
                        callback.listener.onReady();
                    }
                }

                @Override
                public void onError(Exception exception) {
                    if (!callback.initCallback.restore) {
                        callback.listener.onFailure(exception);
                    }
                }
            }
        }
    }

    /**
     * Asks the in-process uploader even when uploads run through the service.
     */
    public String getInProgressUploadRowIds() {
        Logger.instance.debug("Messaging", "getInProgressUploadMessageRowIdsString: direct call (no service)");
        return backgroundUploader.getInProgressUploadRowIds();
    }

    /**
     * Callback from Service, marks its start.
     *
     * @param brandId Brand ID
     */
    public void onServiceStarted(String brandId) {
        Logger.instance.debug("Messaging", "serviceStarted: brandId = " + brandId);
        // The service's start and stop are passed on to the connection manager for that brand.
        connectionManager.onServiceStarted(brandId);
    }

    /**
     * Callback from Service, marks its stop.
     *
     * @param brandId Brand ID
     */
    public void onServiceStopped(String brandId) {
        Logger.instance.debug("Messaging", "serviceStopped: brandId = " + brandId);
        connectionManager.onServiceStopped(brandId);
    }

    /**
     * Get consumer session.
     *
     * @param brandId The brand id.
     * @param message message text.
     * @return The consumer session.
     */
    public ConsumerSession getConsumerSession(String brandId, String message) {
        // Without an account for the brand, a plain session is built with the message in both text
        // arguments, false and null. With an account, the cached BrandConsumer builds the session.
        BrandConsumer consumer = getBrandConsumer(brandId);
        if (consumer == null) {
            return new ConsumerSession(message, message, false, null);
        }
        return consumer.createSession(message, true);
    }

    /**
     * Set whether the brand did clear the history.
     *
     * @param brandId The brand ID.
     * @param value   true if the brand did clear the history, false otherwise.
     */
    public void setClearedHistory(String brandId, boolean value) {
        AppPreferences.getInstance().putBoolean(clearHistoryKey, brandId, value);
    }

    /**
     * Only the first successful call reads an account. Its auth flag, plus the loaded default
     * title and nickname, shape the single cached BrandConsumer that later calls return for any
     * targetId. For example, a call for brand A caches A's consumer, and a later call for brand B
     * gets that same object. A missing account returns null without caching anything, so a later
     * call tries again.
     */
    BrandConsumer getBrandConsumer(String targetId) {
        if (consumerManager == null) {
            AccountInfo account = brandRegistry.findAccount(targetId);
            if (account == null) {
                Logger.instance.info("Messaging", "Missing account for a consumer. SDK may not be initialized for brandId: " + targetId);
                return null;
            }
            boolean isAuthenticated = account.isAuthEnabled();
            consumerManager = new BrandConsumer(isAuthenticated, defaultTitle, defaultNickname);
        }
        return consumerManager;
    }

    public void setConversationViewParams(ConversationViewParams conversationViewParams) {
        Logger.instance.debug("Messaging", "Setting conversation view params : " + conversationViewParams);
        this.conversationViewParams = conversationViewParams;
    }

    public TaskManager getStateTracker() {
        return stateTracker;
    }

    /**
     * Register the callback for 'new push notification' coming.
     *
     * @param pendingIntent the new push notification callback.
     */
    public void setNotificationIntent(PendingIntent pendingIntent) {
        notificationIntent = pendingIntent;
    }

    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    /**
     * Get the translation for a key
     *
     * @param originalString The translation key
     * @return The translation
     */
    public String localize(String originalString) {
        return localizationHelper.getConsumerId(originalString);
    }


    public boolean isThumbnailBlurEnabled() {
        // Reads an app-level preference, which is false when it was never stored.
        return AppPreferences.getInstance()
                .getBoolean("site_settings_thumbnail_blur_enabled_preference_key", "appLevelPreferences", false);
    }


    public void initSdk(Context context, SdkConfig config, Session
            initCallback) {
        // The wrapper runs initialize before the caller's onInitialized, so the managers exist
        // when the caller is notified. App settings come from the caller's session.
        SdkInstance.instance.init(context, config, new Session() {
            @Override
            public AppSettings getAppSettings() {
                return initCallback.getAppSettings();
            }

            @Override
            public void onInitialized() {
                initialize(context, config);
                initCallback.onInitialized();
            }
        });

    }

    /**
     * Runs the unregister command for the brand with a result callback.
     */
    public void fetchSessionData(String brandId, String mobileAppPageId, StartCallback initCallback, Callback2<Void, Exception> serverCallback, boolean fromSessionUpdated) {
        new UnregisterPusherCommand(this,
                brandId,
                mobileAppPageId,
                initCallback,
                serverCallback,
                fromSessionUpdated).execute();
    }

    /**
     * Launches the messaging screen.
     *
     * @param context       The android context.
     * @param brandId       The Brand ID.
     * @param applicationId The application ID.
     */
    public void launchScreen(Context context, String brandId, String applicationId) {
        SdkInstance.instance.launch(context, brandId, applicationId);
    }

    /**
     * Runs the unregister command for the brand.
     */
    public void fetchSession(String brandId, String mobileAppPageId) {
        new UnregisterPusherCommand(this, brandId, mobileAppPageId).execute();
    }

    /**
     * Load strings from application context.
     *
     * @param context Application context
     */
    public void loadDefaults(Context context) {
        // Clearing consumerManager makes the next getBrandConsumer rebuild it with these strings.
        defaultTitle = context.getString(StringIds.defaultTitleRes);
        defaultNickname = context.getString(StringIds.defaultNicknameRes);
        consumerManager = null;
    }

    /**
     * Example: a null or inactive dialog gives NOT_ACTIVE. An active POST_SURVEY dialog gives
     * POST_SURVEY_IN_PROGRESS. Any other active dialog gives null, which allows sending.
     */
    private SendBlockReason checkDialogState(CardFrontBinding dialog) {
        if (dialog != null && dialog.isActive()) {
            if (dialog.getDialogType() == DialogType.POST_SURVEY) {
                return SendBlockReason.POST_SURVEY_IN_PROGRESS;
            }
            return null;
        }
        return SendBlockReason.NOT_ACTIVE;
    }

    public void updatePciMessageState(String invitationId, String dialogId, MessageType.SenderType senderType, MessageType.MessageState status) {
        // An update happens only for a form still in the store and a dialog that exists and is not
        // CLOSE. Otherwise the method logs at info level and returns.
        SecureForm secureForm = formsManager.store.getForm(invitationId);

        if (secureForm == null) {
            Logger.instance.info("Messaging", "pci update message- form does not exists or closed.");
            return;
        }

        CardFrontBinding dialog = dialogsManager.getDialog(dialogId);
        if (dialog != null && dialog.getState() != DialogState.CLOSE) {
            // The forms manager takes a list of event IDs, so the form's single event ID is
            // wrapped in one.
            ArrayList<String> eventIds = new ArrayList<>();
            eventIds.add(secureForm.getEventId());
            Logger.instance.info("Messaging", "pci update message- with eventID " + secureForm.getEventId() + " to state: " + status);
            formsManager.updateMessagesState(eventIds, status);
        } else {
            Logger.instance.info("Messaging", "pci update message- dialog does not exists or closed.");
        }
    }

    /**
     * close conversation
     *
     * @param campaignId campaign id
     */
    public void closeConversation(String campaignId) {
        // Runs only when the conversation is closed or absent and the campaign ID is not in
        // ConversationCache. Caching the serialized snapshot afterwards makes a repeat call for
        // the same ID do nothing while the entry stays.
        if (isConversationClosed(campaignId) && !ConversationCache.contains(campaignId)) {
            // Reads the snapshot from the stored view params, so setConversationViewParams or
            // initBrand must have set them first.
            ConsumerSnapshot snapshot = conversationViewParams.getConsumerSnapshot();
            new ConversationCloser(Branding2.getInstance().getMessagingManager()).closeConversation(campaignId, snapshot);

            // clear forms
            formsManager.clear();
            ConversationCache.put(campaignId, snapshot.serialize(false));
        }
    }

    /**
     * is conversation closed
     *
     * @param targetId
     * @return true when there is no conversation or it is closed
     */
    public boolean isConversationClosed(String targetId) {
        // Before initManagers runs the manager is null, and the answer is true.
        if (conversationManager == null) {
            Logger.instance.info("Messaging", "amsConversations is null when checking conversation state. Return true by default.");
            return true;
        }

        Conversation conversation = conversationManager.getConversation(targetId);
        // A conversation the manager doesn't know counts as closed, just like one in the CLOSE
        // state.
        return conversation == null || conversation.getState() == ConversationState.CLOSE;
    }

    public boolean isDialogClosed(String dialogId) {
        CardFrontBinding dialog = dialogsManager.getDialog(dialogId);
        // An unknown dialog ID counts as closed. The debug log records whether the dialog was
        // missing or what state it had.
        if (dialog == null || dialog.getState() == DialogState.CLOSE) {
            Logger.instance.debug("Messaging", "isDialogClosed - dialog (dialogId = " + dialogId + ")"
                    + " does not exists or closed. (dialog = " + ((dialog == null) ? "null" : dialog.getState()) + ")");
            return true;
        }

        return false;
    }

    public boolean isRichMediaEnabled() {
        return richMediaEnabled;
    }

    /**
     * Checks if SDK is initialized
     */
    public boolean isInitialized() {
        return SdkInstance.instance.isInitialized();
    }

    /**
     * Checks if app is in foreground
     */
    public boolean isInForegroundState() {
        return inForeground;
    }

    @Override
    public boolean isConnected(String targetId) {
        return connectionManager.isConnected(targetId);
    }

    @Override
    public SendBlockReason sendChatState(String targetId, String brandId, ChatState state) {
        // A blocked send returns the reason without building a command. The dialog state is not
        // checked here, unlike the TTR calls.
        SendBlockReason reason = checkConnectionAndDialog(targetId, brandId);
        if (reason != null) {
            return reason;
        }
        new SendChatStateCommand(dialogsManager, brandRegistry.getConnectionUrl(brandId), state).execute();
        return null;
    }

    public void resetSession(String brandId, String mobileAppPageId, String consumerId) {
        // Order: drop the brand's connection; reset and clear forms, dialogs and conversations;
        // reset the helper and cached data; remove typed text; run fetchSession; clear the form
        // session and SdkInstance. The new consumer ID is stored as the last step.
        connectionManager.remove(brandId);
        formsManager.resetAll();
        dialogsManager.reset();
        dialogsManager.clearAll();
        conversationManager.resetAll();
        conversationManager.clearAll();

        localizationHelper.reset();
        ConversationCache.remove(brandId);

        // clear typed text
        AppPreferences.getInstance().remove("KEY_TYPED_TEXT", brandId);

        fetchSession(brandId, mobileAppPageId);

        formsManager.clearSession(brandId);

        SdkInstance.instance.clear();
        localizationHelper.saveConsumerId(brandId, consumerId);
    }

    /**
     * Starts the SDK
     *
     * @param context      application context
     * @param config       configuration object
     * @param restore      is this restoration of SDK
     * @param callback     callback
     * @param initCallback init callback
     */
    public void startSdk(Context context, SdkConfig config, boolean restore, StartCallback callback, Account initCallback) {
        // BrandInitCallback keeps restore and callback, and uses them to decide how loading is
        // reported.
        SdkInstance.instance.start(context, config, new BrandInitCallback(context, config, initCallback, restore, callback));
    }

    public SendBlockReason sendNormalTtr(String targetId, String brandId) {
        // There are three gates in order: the socket, the open conversation, then the active
        // dialog, where a post-survey dialog blocks with POST_SURVEY_IN_PROGRESS.
        SendBlockReason reason = checkConnectionAndDialog(targetId, brandId);
        if (reason != null) {
            return reason;
        }
        SendBlockReason dialogReason = checkDialogState(dialogsManager.getActiveDialog());
        if (dialogReason != null) {
            return dialogReason;
        }
        new ChangeConversationTTRCommand(conversationManager, targetId, brandRegistry.getConnectionUrl(brandId), TtrType.NORMAL).execute();
        return null;
    }

    public SendBlockReason sendUrgentTtr(String targetId, String brandId) {
        // Same gates as sendNormalTtr; only the TTR type sent differs.
        SendBlockReason reason = checkConnectionAndDialog(targetId, brandId);
        if (reason != null) {
            return reason;
        }
        SendBlockReason dialogReason = checkDialogState(dialogsManager.getActiveDialog());
        if (dialogReason != null) {
            return dialogReason;
        }
        new ChangeConversationTTRCommand(conversationManager, targetId, brandRegistry.getConnectionUrl(brandId), TtrType.URGENT).execute();
        return null;
    }

    public void moveToBackground(String brandId, long timeout) {
        // Pending request tasks are cleared before the other state, outside the try below.
        Branding2.getInstance().getMessagingManager().getRequestQueue().getTasks().clear();
        try {
            BadgeCounter.instance.reset();
            SdkInstance.instance.getLifecycle().setInBackground(true);
            ConversationStore.instance.clear(brandId);
            // Acknowledgements are kept for authenticated brands and cleared for all others.
            if (!brandRegistry.isAuthenticated(brandId)) {
                formsManager.getAckTracker().clear();
            }
        } catch (Exception e) {
            // Any failure while clearing is logged, and the connection still moves to the
            // background with the given timeout.
            Logger.instance.errorWithCause("Messaging", ErrorCode.ERR_0000006C, "moveToBackground: Failed to clear acknowledged conversations",
                    e);
        }
        connectionManager.moveToBackground(brandId, timeout);
    }

    public void moveToForeground(String brandId, LpAuthenticationParams appSetting, ConversationViewParams viewParams) {
        Logger.instance.debug("Messaging", "moveToForeground: brandId = " + brandId);
        initBrand(brandId, appSetting, viewParams);
        connectionManager.moveToForeground(brandId);
        // For an AUTH brand with no open conversation, a new conversation is prepared after the
        // move to the foreground is requested. appSetting is read here, so it must not be null.
        if (isConversationClosed(brandId) && appSetting.getType() == SecurityLevel.AUTH) {
            new ConversationCloser(Branding2.getInstance().getMessagingManager()).prepareConversation(brandId);
        }
    }

    public void updateAgentDetails(UserProfile profile, boolean forceUpdate) {
        // Without a context the method returns and stores nothing.
        if (SdkInstance.instance.getContext() == null) {
            return;
        }
        // forceUpdate writes even when the AGENT_DETAILS feature is off. A null profile stores
        // null agent data.
        if (FeatureFlags.isEnabled(Feature.AGENT_DETAILS) || forceUpdate) {
            AgentData agentData;
            if (profile != null) {
                agentData = new AgentData();
                agentData.firstName = profile.getFirstName();
                agentData.lastName = profile.getLastName();
                agentData.avatarUrl = profile.getAvatarUrl();
                agentData.description = profile.getDescription();
                agentData.nickname = profile.getNickname();
                agentData.employeeId = profile.getEmployeeId();
            } else {
                agentData = null;
            }
            userSettings.setAgentData(agentData);
        }
    }

    public boolean isDialogActive() {
        // An active post-survey dialog counts as not active here, because checkDialogState returns
        // POST_SURVEY_IN_PROGRESS for it.
        return checkDialogState(dialogsManager.getActiveDialog()) == null;
    }

    public void onConversationDestroyed(String brandId) {
        // Without a consumer manager on SdkInstance, only a warning is logged.
        ConsumerManager manager = SdkInstance.instance.getConsumerManager();
        if (manager != null) {
            manager.onConversationDestroyed();
        } else {
            Logger.instance.warning("Messaging", "onConversationDestroyed: Consumer manager is not initialized");
        }
    }

    public void reset() {
        conversationManager.clearAll();
        dialogsManager.clearAll();
        formsManager.clearAll();
        localizationHelper.reset();
        brandRegistry.clear();
        connectionManager.clearAll();
        // config.clear acts on the store made by initConfiguration, so initialize must have run
        // before reset.
        config.clear();
        // Only the library's own folders (images, voice, documents) in the app's files directory go.
        FileUtils.deleteFolders(SdkInstance.instance.getContext().getFilesDir());
        // Dropping consumerManager makes the next lookup rebuild it from the accounts registered
        // after this reset.
        consumerManager = null;
    }

    public void disconnect(String brandId) {
        connectionManager.disconnect(brandId);
    }

    public void clearAllConversationData(String brandId) {
        Logger.instance.debug("Messaging", "clearAllConversationData");
        // Starts the deletion chain: messages, then dialogs, then conversations. Each step waits
        // for the previous deletion's result.
        formsManager.removeAllMessages(brandId)
                .onResult(deletedMessages -> clearDialogs(brandId, deletedMessages))
                .execute();
    }

    public boolean clearHistory(String brandId) {
        // Refuses and returns false while a conversation is open. Otherwise it sets the cleared
        // flag, starts three deletions that don't wait for each other, and returns true before
        // they finish.
        if (conversationManager.hasOpenConversation(brandId)) {
            Logger.instance.warning("Messaging", "clearHistory: There is an open conversation. Cannot clear history");
            return false;
        }
        Branding2.getInstance().getMessagingManager().setClearedHistory(brandId, true);
        formsManager.clearHistory(brandId).onResult(removed -> logRemovedMessages(removed)).execute();
        dialogsManager.clearHistory(brandId).onResult(removed -> logRemovedDialogs(removed)).execute();
        conversationManager.clearHistory(brandId).onResult(removed -> logRemovedConversations(removed)).execute();
        return true;
    }

    public void updateEngagement() {
        ConversationViewParams viewParams = this.conversationViewParams;
        // A new engagement is fetched only when the view params exist and carry campaign info.
        if (viewParams != null && viewParams.getCampaignInfo() != null) {
            fetchNewEngagement();
        }
    }

    public SendBlockReason resolveConversation(String brandId) {
        // brandId serves as both the conversation target and the brand for the connection checks.
        SendBlockReason reason = checkConnectionAndDialog(brandId, brandId);
        if (reason != null) {
            return reason;
        }
        CardFrontBinding dialog = dialogsManager.getActiveDialog();
        // When the active dialog can be closed on its own, only that dialog is closed. Otherwise
        // the whole conversation is resolved.
        if (dialog != null && dialog.isActive() && AppConfig.isDialogCloseSupported()) {
            CloseDialogCommand closeDialogCommand = new CloseDialogCommand(dialogsManager, dialog.getDialogId(), this.brandRegistry.getConnectionUrl(brandId));
            closeDialogCommand.setListener(new Callback2<Integer, Exception>() {
                @Override
                public void onSuccess(Integer result) {
                    // The listener is removed as soon as either outcome arrives.
                    closeDialogCommand.setListener(null);
                    sendAgentNotTypingBroadcast();
                }

                @Override
                public void onError(Exception e) {
                    // Only an error whose message is exactly "400" falls back to resolving the
                    // whole conversation. Any other error just removes the listener.
                    if ("400".equals(e.getMessage())) {
                        Logger.instance.errorFlowWithCause("Messaging", LogCategory.DIALOGS, ErrorCode.ERR_00000074,
                                "Failed to close dialog due to an error (with code 400), closing the whole conversation.",
                                e);
                        new ResolveConversationCommand(conversationManager, brandId, brandRegistry.getConnectionUrl(brandId)).execute();
                    }
                    closeDialogCommand.setListener(null);
                }
            });
            closeDialogCommand.execute();
        } else {
            new ResolveConversationCommand(conversationManager, brandId, this.brandRegistry.getConnectionUrl(brandId)).execute();
        }
        // Null is returned as soon as a command is issued, before its result is known.
        return null;
    }

    public void registerPusher(String brandId, String appId, String token, PushRegistrationType pushType, LpAuthenticationParams authParams, Callback2<Void, Exception> callback) {
        new RegisterPusherCommand(this, brandId, appId, token, pushType, authParams, callback).execute();
    }

    public void connect(String brandId, LpAuthenticationParams appSetting, ConversationViewParams viewParams) {
        // Connects in the foreground by passing false for connectInBackground.
        connectToBrand(brandId, appSetting, viewParams, false);
    }

    public void removeClearedHistory(String brandId) {
        AppPreferences.getInstance().remove("KEY_DID_CLEAR_HISTORY", brandId);
    }

    public void connectToBrand(String brandId, LpAuthenticationParams appSetting, ConversationViewParams viewParams, boolean connectInBackground) {
        initBrand(brandId, appSetting, viewParams);
        Logger.instance.debug("Messaging", "Connecting to brand " + brandId);
        connectionManager.connect(brandId, connectInBackground);
        // The session is set up over the new connection, one task after the other.
        new InitAmsSessionCommand(this, brandId, new Callback2<Object, Throwable>() {
            @Override
            public void onSuccess(Object value) {
                Logger.instance.debug("Messaging", "Session of brand " + brandId + " is set up");
            }

            @Override
            public void onError(Throwable cause) {
                Logger.instance.warningWithCause("Messaging", "Session of brand " + brandId + " failed to set up", cause);
            }
        }).execute();
    }

    public void removeMultipleOlderFiles(String brandId) {
        Logger.instance.debug("Messaging", "removeMultipleOlderFiles without service");
        // Each folder is pruned with the count read from feature flags for its type, through the
        // in-process uploader in every case.
        backgroundUploader.removeOlderFiles(brandId, imageFileType, FileTypeFolders.imageFolder());
        backgroundUploader.removeOlderFiles(brandId, voiceFileType, FileTypeFolders.voiceFolder());
        backgroundUploader.removeOlderFiles(brandId, documentFileType, FileTypeFolders.documentFolder());
    }

    public void startDownloadFile(FileType fileType, String brandId, String targetId, String fileUri, long messageRowId, long fileRowId, String conversationId) {
        Context context = SdkInstance.instance.getContext();
        // Same split as startUploadPhoto. The intent also carries the message row ID, file row ID
        // and conversation ID.
        if (serviceEnabled) {
            Logger.instance.debug("Messaging", "startUploadPhoto: uploading photo using a service");
            Intent intent = new Intent(context, BackgroundActionsService.class);
            intent.putExtra("extra_action_type", 2);
            intent.putExtra("extra_file_type", fileType.ordinal());
            intent.putExtra("service_extra_brand_id", brandId);
            intent.putExtra("service_extra_target_id", targetId);
            intent.putExtra("service_extra_file_uri", fileUri);
            intent.putExtra("service_extra_file_row_id", fileRowId);
            intent.putExtra("service_extra_message_row_id", messageRowId);
            intent.putExtra("extra_conversation_id", conversationId);
            context.startService(intent);
        } else {
            backgroundUploader.downloadFile(fileType, brandId, targetId, fileUri, messageRowId, fileRowId, conversationId, new FileSharingManager.DownloadCallback() {

                @Override
                public void onFailedDownload(Throwable exception) {
                    Logger.instance.debugWithCause("Messaging", "onFailedDownload! ", exception);
                    // Show Toast on UI Thread
                    SdkInstance.instance.getMainHandler().post(() -> showToast());
                }

                @Override
                public void onDoneDownload() {
                    Logger.instance.debug("Messaging", "onDoneDownload!");
                }

                private void showToast() {
                    Context context = SdkInstance.instance.getContext();
                    Toast.makeText(context, SdkResources.DOWNLOAD_ERROR_TOAST, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public void generateUploadToken(String targetId, String brandId, String invitationId) {
        CardFrontBinding dialog = dialogsManager.getActiveDialog();
        // With no active dialog, the form is set to ERROR and its message state to ERROR without
        // any request. The onError callback below does the same.
        if (dialog == null) {
            Logger.instance.error("Messaging", ErrorCode.ERR_0000006E, "Failed to generate upload token, there's no active dialog!");
            Branding2.getInstance().getMessagingManager().formsManager.store.getForm(invitationId).setStatus(SecureForm.Status.ERROR);
            Branding2.getInstance().getMessagingManager().formsManager.setFormMessageState(Branding2.getInstance().getMessagingManager().formsManager.store.getForm(invitationId), AcceptStatus.ERROR);
        } else {
            new SendGenUploadTokenCommand(brandRegistry.getConnectionUrl(brandId), targetId, dialog.getDialogId(), invitationId, new Callback2<Object, Throwable>() {
                @Override
                public void onError(Throwable e) {
                    Logger.instance.warningWithCause("Messaging", "an error during generating OTK", e);
                    Branding2.getInstance().getMessagingManager().formsManager.store.getForm(invitationId).setStatus(SecureForm.Status.ERROR);
                    Branding2.getInstance().getMessagingManager().formsManager.setFormMessageState(Branding2.getInstance().getMessagingManager().formsManager.store.getForm(invitationId), AcceptStatus.ERROR);
                }

                @Override
                public void onSuccess(Object result) {
                    FormsStore store = formsManager.store;
                    GenerateUploadTokenRequest.Response.Data data = (GenerateUploadTokenRequest.Response.Data) result;
                    // The otk and url from the response are stored before the form is read back,
                    // so getFormUrl returns the new URL.
                    store.updateForm(invitationId, data.otk, data.url);
                    SecureForm form = formsManager.store.getForm(invitationId);
                    if (form == null) {
                        Logger.instance.debug("Messaging", "no form was found ");
                        return;
                    }
                    String formUrl = form.getFormUrl();
                    Logger logger = Logger.instance;
                    logger.debug("Messaging", "url = " + logger.mask(formUrl));
                    Bundle bundle = new Bundle();
                    bundle.putString("url", formUrl);
                    bundle.putString("invitation_id", invitationId);
                    bundle.putString("form_title", form.getTitle());
                    logger.debug("Messaging", "Sending PCI update invitationId = " + logger.mask(invitationId) + " form title : " + logger.mask(form.getTitle()));
                    // The broadcast carries url, invitation_id and form_title for receivers of the
                    // form URL update.
                    BroadcastSender.send("BROADCAST_UPDATE_FORM_URL", bundle);
                }
            }).execute();
        }
    }

    public int resendMessage(String eventId, String dialogId, long rowId, MessageType.SenderType senderType) {
        // A closed or unknown dialog blocks the resend unless the ID is TEMP_DIALOG. Masked sender
        // types are refused next.
        if (isDialogClosed(dialogId) && !"TEMP_DIALOG".equals(dialogId)) {
            Logger.instance.info("Messaging", "Resend message- conversation does not exists or closed.");
            return SdkResources.RESEND_CONVERSATION_CLOSED;
        }
        if (MessageType.SenderType.isMasked(senderType)) {
            Logger.instance.info("Messaging", "Resend message- message is masked, resend is not available.");
            return SdkResources.RESEND_MESSAGE_MASKED;
        }
        // The message is loaded asynchronously and re-sent from its callback, so -1 only means the
        // resend was started.
        formsManager.getMessage(eventId)
                .onResult(message -> resendMessageContent(dialogId, senderType, eventId, rowId, message))
                .execute();
        return -1;
    }

    public Context getContext() {
        return SdkInstance.instance.getContext();
    }

    public int resendMessageById(String eventId, String dialogId, MessageType.SenderType senderType) {
        // Passes -1 as rowId, the value resendMessage then forwards to the file resend paths.
        return resendMessage(eventId, dialogId, -1L, senderType);
    }

    public UmsSession getUmsSession() {
        return umsSession;
    }

    public SessionConfig getSession() {
        return sessionState;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public void shutDown() {
        SdkInstance.instance.shutDown();
    }

    public boolean didClearHistory(String brandId) {
        // Shares its key text with clearHistoryKey, and is false when the flag was never set.
        return AppPreferences.getInstance().getBoolean("KEY_DID_CLEAR_HISTORY", brandId, false);
    }

    public void sendAgentNotTypingBroadcast() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_typing", false);
        // Tells listeners the agent is not typing. resolveConversation calls this after a dialog
        // closes successfully.
        BroadcastSender.send("agent_typing", bundle);
        Logger.instance.debug("Messaging", "Sent broadcast non-typing after closing dialog successfully");
    }

    public void notifyConversation(String brandId, String targetId, int first, int second) {
        // The two integers are passed unchanged to NotifyConversationCommand along with the
        // brand's connection URL.
        new NotifyConversationCommand(brandRegistry.getConnectionUrl(brandId), targetId, first, second).execute();
    }

    public ConversationViewParams getConversationViewParams() {
        return conversationViewParams;
    }

    public void sendAcceptStatus(String brandId, String targetId, String eventId, int sequence, AcceptStatus status, JsonArrayHolder metadata) {
        // Sends the status of one event with its sequence number and metadata over the brand's
        // connection URL.
        new DeliveryStatusUpdateCommand(brandRegistry.getConnectionUrl(brandId), brandId, targetId, eventId, sequence, status, metadata).execute();
    }

}
