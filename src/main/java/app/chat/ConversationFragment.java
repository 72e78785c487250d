/*
 * Rebuilds its message list from the manager on every refresh: first the current conversation's
 * messages, then those under the temporary dialog id. MessagesAdapter gives each message a row
 * type. Refreshes come from onStart and from the message and closed broadcasts, which are heard
 * only between onStart and onStop. Forms, photos and cobrowse open in the overlay container
 * through the child back stack, and its listener shows the overlay and restores the title. Rows
 * call back through ChatActions and ImageActionHandler, and forms close through HostListener.
 */
package app.chat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONException;

import action.TooltipAction;
import app.chat.view.AgentFileViewHolder;
import app.chat.view.AgentUrlViewHolder;
import app.chat.view.BaseMessageViewHolder;
import app.chat.view.ConsumerVoiceViewHolder;
import app.chat.view.LinkTextViewHolder;
import app.chat.view.UrlPreviewViewHolder;
import app.conversation.ContentType;
import app.elements.ElementFactory;
import app.elements.ElementViewBuilder;
import app.files.FileType;
import app.logging.Logger;
import app.messaging.controller.Branding2;
import app.messaging.controller.MessagingManager;
import chat.typing.TypingIndicatorDecoration;
import com.dormevio.android.dormevio.R;
import config.ConversationRecord;
import config.DialogMetaData;
import config.FileMessageRecord;
import config.MessageType;
import config.SecureForm;
import gallery.ImageActionHandler;
import json.JsonObject;
import messages.FormInvitationMessage;
import model.ConversationState;
import models.MessageInfo;
import receivers.DangerousLocationFragment;
import registry.BrandRegistry;
import schema.FilesTable;
import web.fragments.CobrowseFragment;
import web.fragments.HostListener;
import web.fragments.ImageFragment;
import web.fragments.SecuredFormFragment;

/**
 * The brand's current conversation: its messages in the library's message rows, the agent's
 * typing below the last one, a text field with send, a file to attach (a photo, a voice clip or a
 * document, which go through their upload tasks) and ending the conversation. The agent's secure
 * form, a photo and the agent's cobrowse session open over the messages; a tapped file of the agent
 * is downloaded, then opened.
 */
public class ConversationFragment extends Fragment implements ChatActions, HostListener, ImageActionHandler {
    /**
     * Row types of the plain, structured and library rows all stay below FILE, so they never
     * collide with a file row. A file sender with ordinal 3 gives 103, and onCreateViewHolder
     * subtracts FILE to get the sender back.
     */
    private static final int TEXT = 0;
    private static final int CONSUMER_URL = 1;
    private static final int AGENT_URL = 2;
    private static final int VOICE = 3;
    private static final int FORM = 4;
    private static final int STRUCTURED = 5;
    /** A file row's type is this plus its sender's ordinal. */
    private static final int FILE = 100;

    private final MessagingManager manager = Branding2.getInstance().getMessagingManager();
    /**
     * The adapter's only data; refresh clears and refills it, and adapter positions index straight
     * into it.
     */
    private final List<MessageType> messages = new ArrayList<>();
    /**
     * Filled by listen in onStart and emptied in onStop, so each start adds a fresh set instead of
     * piling duplicates onto old ones.
     */
    private final List<DangerousLocationFragment> receivers = new ArrayList<>();
    /**
     * The agent's typing is drawn as an item decoration rather than a row, so it never shifts
     * message positions.
     */
    private final TypingIndicatorDecoration typing = new TypingIndicatorDecoration();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new MessagesAdapter();
    /**
     * Registered in onCreate because the activity result API refuses registration once the
     * fragment is past creation.
     */
    private ActivityResultLauncher<String> picker;
    /**
     * The same id is passed as both the brand and the second target argument of every manager call
     * here.
     */
    private String brandId;
    /**
     * The row id of a file awaiting its download, or -1 when none; refresh opens that file once
     * its local path appears.
     */
    private long openWhenDownloaded = -1;
    private RecyclerView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        brandId = requireArguments().getString(ConversationActivity.EXTRA_BRAND_ID);
        // The picked file's Uri goes to attach, or null when the picker is cancelled.
        picker = registerForActivityResult(new ActivityResultContracts.GetContent(), this::attach);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        ((TextView) view.findViewById(R.id.conversation_welcome)).setText(requireArguments().getString(ConversationActivity.EXTRA_WELCOME));
        list = view.findViewById(R.id.conversation_list);
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        // Stacking from the end keeps a short conversation at the bottom of the list.
        layout.setStackFromEnd(true);
        list.setLayoutManager(layout);
        list.setAdapter(adapter);
        list.addItemDecoration(typing);
        EditText input = view.findViewById(R.id.conversation_input);
        view.findViewById(R.id.conversation_send).setOnClickListener(v -> {
            manager.sendFileMessage(brandId, brandId, input.getText().toString(), null);
            input.setText("");
        });
        view.findViewById(R.id.conversation_attach).setOnClickListener(v -> picker.launch("*/*"));
        view.findViewById(R.id.conversation_end).setOnClickListener(v -> manager.resolveConversation(brandId));
        View overlay = view.findViewById(R.id.conversation_overlay);
        // The overlay is visible exactly while a form, photo or cobrowse page sits on the child
        // back stack. When the last one is popped, the chat title returns, undoing what showForm
        // set.
        getChildFragmentManager().addOnBackStackChangedListener(() -> {
            boolean open = getChildFragmentManager().getBackStackEntryCount() > 0;
            overlay.setVisibility(open ? View.VISIBLE : View.GONE);
            if (!open) {
                requireActivity().setTitle(R.string.bss_chat_title);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        listen("BROADCAST_MESSAGES_CHANGED", intent -> refresh());
        listen("BROADCAST_CONVERSATION_CLOSED", intent -> refresh());
        listen("agent_typing", intent -> {
            // The typing flag is an extra that defaults to not typing. The decoration needs an
            // explicit invalidate because no adapter data changed.
            typing.setAgentTyping(intent.getBooleanExtra("is_typing", false), "");
            list.invalidateItemDecorations();
        });
        listen("BROADCAST_UPDATE_FORM_URL", intent -> {
            SecuredFormFragment form = new SecuredFormFragment();
            form.setArguments(intent.getExtras());
            show(form);
        });
        listen("BROADCAST_COBROWSE_RECEIVED", intent -> {
            String dialogId = intent.getStringExtra("dialogId");
            DialogMetaData session = BrandRegistry.instance.getDialogMetaData(intent.getStringExtra("brandId"), dialogId);
            Button join = requireView().findViewById(R.id.conversation_cobrowse);
            // The join button shows only for a stored, active session of the broadcast's brand and
            // dialog; its listener reads the session's url at click time.
            join.setVisibility(session != null && session.isActive() ? View.VISIBLE : View.GONE);
            join.setOnClickListener(v -> show(CobrowseFragment.newInstance(session.getUrl(), dialogId)));
        });
        // A refresh on each start catches up on whatever changed while no broadcast was heard.
        refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Every receiver of this start is unregistered and the list cleared, so none outlives the
        // visible screen.
        for (DangerousLocationFragment receiver : receivers) {
            receiver.unregister();
        }
        receivers.clear();
    }

    private void listen(String action, Consumer<Intent> onReceive) {
        // The receiver's context argument is dropped; callbacks get only the intent.
        receivers.add(new DangerousLocationFragment.Builder().setAction(action).setCallback((context, intent) -> onReceive.accept(intent)));
    }

    /** Shows the messages of the brand's current conversation, and whether it has ended. */
    private void refresh() {
        // The list is rebuilt from scratch rather than diffed, which is why the whole adapter is
        // notified.
        messages.clear();
        ConversationRecord conversation = manager.conversationManager.getConversation(brandId);
        if (conversation != null) {
            messages.addAll(manager.formsManager.getMessages(conversation.getConversationId()));
        }
        // Messages kept under the "TEMP_DIALOG" id go after the conversation's own, and they show
        // even when there is no conversation.
        messages.addAll(manager.formsManager.getMessages("TEMP_DIALOG"));
        adapter.notifyDataSetChanged();
        list.scrollToPosition(messages.size() - 1);
        // The closed banner needs a conversation in the CLOSE state; no conversation at all hides
        // it.
        requireView().findViewById(R.id.conversation_closed).setVisibility(conversation != null
                && conversation.getState() == ConversationState.CLOSE ? View.VISIBLE : View.GONE);
        FileMessageRecord downloaded = manager.formsManager.getFile(openWhenDownloaded);
        // Only the row that openFile is waiting on counts. Once its local path is set the marker
        // is reset before opening, so later refreshes don't open the file again.
        if (downloaded != null && downloaded.getLocalPath() != null) {
            openWhenDownloaded = -1;
            open(downloaded.getLocalPath());
        }
    }

    /** Sends the picked photo, voice clip or document. */
    private void attach(Uri uri) {
        // A cancelled pick delivers null and sends nothing.
        if (uri == null) {
            return;
        }
        String type = requireContext().getContentResolver().getType(uri);
        // Without a MIME type, the kind comes from the Uri's last path segment. Image and audio
        // types map straight to IMAGE and VOICE. Any other type goes through its extension, so
        // "application/pdf" becomes "pdf" for FileType.fromExtension.
        FileType fileType = type == null ? FileType.fromName(String.valueOf(uri.getLastPathSegment()))
                : type.startsWith("image/") ? FileType.IMAGE : type.startsWith("audio/") ? FileType.VOICE
                : FileType.fromExtension(MimeTypeMap.getSingleton().getExtensionFromMimeType(type));
        // Every kind, voice clips and documents included, goes through startUploadPhoto with its
        // FileType.
        manager.startUploadPhoto(fileType, brandId, brandId, uri.toString(), null, false);
    }

    /** Opens a file row: the agent's file is downloaded first; a photo opens here, a document in its app. */
    private void openFile(MessageType message, FileMessageRecord file) {
        // A null local path means the agent's file is not downloaded yet. Its row id is remembered
        // and the download started, and the file then opens from refresh, not from here.
        if (file.getLocalPath() == null) {
            openWhenDownloaded = message.getFileRowId();
            manager.startDownloadFile(FileType.fromName(file.getFileName()), brandId, brandId, file.getRemotePath(),
                    -1, message.getFileRowId(), message.getDialogId());
        } else {
            open(file.getLocalPath());
        }
    }

    private void open(String path) {
        // Photos open inside the conversation's overlay; any other file goes to an outside app.
        if (FileType.fromName(path) == FileType.IMAGE) {
            show(ImageFragment.newInstance(path));
            return;
        }
        // An outside app gets the file as a content Uri under the package name plus ".provider".
        // FileProvider throws unless a provider with that authority covers the path.
        Uri uri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".provider", new File(path));
        try {
            // The MIME type is guessed from the path's extension, and the read grant lets the
            // chosen app open the content Uri.
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path))).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (ActivityNotFoundException e) {
            Logger.instance.warningWithCause("ConversationFragment", "No app opens this file", e);
        }
    }

    /** Opens a form, a photo or a cobrowse session over the messages. */
    private void show(Fragment fragment) {
        // Added to the back stack so that Back or requestClose pops it, which fires the listener
        // that hides the overlay. Replace keeps at most one overlay fragment in the container.
        getChildFragmentManager().beginTransaction().replace(R.id.conversation_overlay, fragment).addToBackStack(null).commit();
    }

    private void openForm(String invitationId) {
        // An invitation with no stored form does nothing; otherwise an upload token is requested
        // for the form's id and this invitation.
        SecureForm form = manager.formsManager.store.getForm(invitationId);
        if (form != null) {
            manager.generateUploadToken(form.getFormId(), brandId, invitationId);
        }
    }

    private void openUrl(String url) {
        try {
            // Opens with whatever app handles the link's scheme; with none, the failure is only
            // logged.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.instance.warningWithCause("ConversationFragment", "No app opens this link", e);
        }
    }

    @Override
    public boolean isLinkClickDisabled() {
        // Links are never blocked here, since this screen offers no selection mode.
        return false;
    }

    @Override
    public boolean hasLinkHandler() {
        return false;
    }

    @Override
    public Intent buildLinkIntent(String messageId, BaseMessageViewHolder holder, String url) {
        // Ignores the message and holder; any app for the url's scheme may take the intent.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Override
    public LinkHandler getLinkHandler() {
        // Whether the link is external and which conversation it came from make no difference;
        // every link opens in an outside app.
        return (url, external, conversationId) -> openUrl(url);
    }

    @Override
    public boolean toggleSelection(String messageId, BaseMessageViewHolder holder, View view) {
        return false;
    }

    @Override
    public int resendMessage(String eventId, String dialogId, MessageType.SenderType senderType) {
        return manager.resendMessageById(eventId, dialogId, senderType);
    }

    @Override
    public void requestClose() {
        // Pops only the top overlay fragment; with none on the stack nothing happens.
        getChildFragmentManager().popBackStack();
    }

    @Override
    public void showForm(boolean show, String formTitle) {
        // The title is set whether show is true or not; the back stack listener restores the chat
        // title once the overlay empties.
        requireActivity().setTitle(formTitle);
    }

    @Override
    public void onFormFinished() {
        requestClose();
    }

    @Override
    public void setActive(boolean isActive) {
    }

    @Override
    public void onFormResult(boolean hasError, String message) {
    }

    @Override
    public void setCobrowseActive(boolean isActive) {
    }

    @Override
    public void clearSession() {
    }

    @Override
    public void onCodeReceived(String inputCode, int webViewVisibility) {
    }

    @Override
    public void onDimensionsChanged(int width, int height) {
    }

    @Override
    public void onImageAction(String imageUri, Action action) {
        // Whatever the action, the photo is offered for sharing through a chooser, as a content
        // Uri the receiving app may read.
        Uri uri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".provider", new File(imageUri));
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), null));
    }

    @Override
    public void saveToGallery(String imageUri) {
        try {
            // Copies the file at the path into the media store under its own file name; a file
            // gone from disk is logged, not reported.
            MediaStore.Images.Media.insertImage(requireContext().getContentResolver(), imageUri, new File(imageUri).getName(), null);
        } catch (FileNotFoundException e) {
            Logger.instance.warningWithCause("ConversationFragment", "The photo is gone", e);
        }
    }

    /** The conversation's messages, each in the row of its kind. */
    private class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Order decides ties. Structured content wins over everything and a consumer voice
            // clip over its file record. Any message with a file record wins over the url and form
            // checks.
            MessageType message = messages.get(position);
            MessageType.SenderType sender = message.getSenderType();
            if (ContentType.text_structured_content.getText().equals(message.getMimeType())) {
                return STRUCTURED;
            } else if (sender == MessageType.SenderType.CONSUMER_VOICE) {
                return VOICE;
            } else if (manager.formsManager.getFile(message.getFileRowId()) != null) {
                // The sender's ordinal is folded into the type, so ordinal 2 gives 102 and each
                // sender's file rows recycle their own holders.
                return FILE + sender.ordinal();
            } else if (sender == MessageType.SenderType.CONSUMER_URL || sender == MessageType.SenderType.CONSUMER_URL_MASKED) {
                return CONSUMER_URL;
            } else if (sender == MessageType.SenderType.AGENT_FORM) {
                return FORM;
            }
            // An agent's message with a web address in it, as the library reads one (Event).
            return sender == MessageType.SenderType.AGENT && message.getText() != null
                    && Arrays.stream(message.getText().split("\\s+")).anyMatch(URLUtil::isValidUrl) ? AGENT_URL : TEXT;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case CONSUMER_URL:
                    return new UrlPreviewViewHolder(inflater.inflate(R.layout.conversation_row_consumer_url, parent, false),
                            MessageType.SenderType.CONSUMER_URL, ConversationFragment.this);
                case AGENT_URL:
                    return new AgentUrlViewHolder(inflater.inflate(R.layout.conversation_row_agent_url, parent, false), ConversationFragment.this);
                case VOICE:
                    return new ConsumerVoiceViewHolder(inflater.inflate(R.layout.conversation_row_voice, parent, false),
                            MessageType.SenderType.CONSUMER_VOICE, brandId);
                case STRUCTURED:
                    // Structured content has no layout; an empty full-width container is filled at
                    // bind time.
                    FrameLayout content = new FrameLayout(parent.getContext());
                    content.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps
                    // the container.
                    return new RecyclerView.ViewHolder(content) {
                    };
                case TEXT:
                case FORM:
                    return new LinkTextViewHolder(inflater.inflate(R.layout.conversation_row_text, parent, false));
                default:
                    // Any other type is a file row; subtracting FILE recovers the sender, so 102
                    // becomes values()[2].
                    return new AgentFileViewHolder(inflater.inflate(R.layout.conversation_row_file, parent, false),
                            MessageType.SenderType.values()[viewType - FILE]);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MessageType message = messages.get(position);
            // Goes by the sender enum's name, so every CONSUMER-prefixed type, voice and url
            // included, counts as the consumer's.
            boolean fromConsumer = message.getSenderType().name().startsWith("CONSUMER");
            // Library rows are first handed an empty Bundle and the message, before any binding
            // below.
            if (holder instanceof BaseMessageViewHolder) {
                ((BaseMessageViewHolder) holder).restoreState(new Bundle(), message);
            }
            FileMessageRecord file = manager.formsManager.getFile(message.getFileRowId());
            switch (holder.getItemViewType()) {
                case CONSUMER_URL:
                case AGENT_URL:
                    ((BaseMessageViewHolder) holder).bindMessage(message.getText(), false);
                    break;
                case VOICE:
                    // A voice row without a file record is left as its holder was. With a record,
                    // the clip's size is read from disk, and File.length gives 0 when the file is
                    // gone.
                    if (file != null) {
                        ((ConsumerVoiceViewHolder) holder).bindVoiceMessage(file.getLocalPath(), FilesTable.FileStatus.COMPLETED,
                                new MessageInfo(new MessageInfo.FileInfo(file.getRemotePath(), message.getFileRowId()),
                                        new MessageInfo.MediaInfo(new File(file.getLocalPath()).length(), null)));
                    }
                    break;
                case STRUCTURED:
                    bindStructuredContent((ViewGroup) holder.itemView, message.getText());
                    break;
                case TEXT:
                    ((LinkTextViewHolder) holder).bindText(message.getText());
                    ((TextView) holder.itemView).setGravity(fromConsumer ? Gravity.END : Gravity.START);
                    holder.itemView.setOnClickListener(null);
                    break;
                case FORM:
                    // Unreadable invitation JSON falls back to an empty object, so the row still
                    // binds instead of failing.
                    FormInvitationMessage invitation = invitation(message.getText());
                    ((LinkTextViewHolder) holder).bindText(getString(R.string.conversation_form_open, invitation.getTitle()));
                    ((TextView) holder.itemView).setGravity(Gravity.START);
                    holder.itemView.setOnClickListener(v -> openForm(invitation.getInvitationId()));
                    break;
                default:
                    // Reached only for file types, which getItemViewType gave because a file
                    // record was found, so file was present when the type was chosen.
                    AgentFileViewHolder row = (AgentFileViewHolder) holder;
                    String local = file.getLocalPath();
                    row.bindMessage(message.getText(), false);
                    // A downloaded file shows its local path as complete. Otherwise it shows the
                    // remote path as not started, and a tap downloads it through openFile.
                    row.bindFile(null, local != null ? local : file.getRemotePath(),
                            local != null ? FilesTable.FileStatus.COMPLETED : FilesTable.FileStatus.NOT_STARTED, file.getFileName());
                    ((LinearLayout) holder.itemView).setGravity((fromConsumer ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL);
                    holder.itemView.setOnClickListener(v -> openFile(message, file));
                    break;
            }
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            if (holder instanceof BaseMessageViewHolder) {
                ((BaseMessageViewHolder) holder).recycle();
            }
        }

        private FormInvitationMessage invitation(String json) {
            try {
                return new FormInvitationMessage(new JsonObject(json));
            } catch (JSONException e) {
                return new FormInvitationMessage(new JsonObject());
            }
        }

        /** The agent's structured content as its views; a text its buttons publish is sent as the consumer's message. */
        private void bindStructuredContent(ViewGroup content, String json) {
            // A recycled container still holds the previous message's views, so it is emptied
            // first; content that can't be built leaves it empty.
            content.removeAllViews();
            try {
                TooltipAction element = ElementFactory.Companion.create(new JsonObject(json));
                if (element != null) {
                    Context context = content.getContext();
                    // A button's published text is sent the same way as text from the send button.
                    content.addView(new ElementViewBuilder(context, text -> manager.sendFileMessage(brandId, brandId, text, null)).build(element));
                }
            } catch (JSONException e) {
                Logger.instance.warningWithCause("ConversationFragment", "Structured content that can't be read", e);
            }
        }
    }
}
