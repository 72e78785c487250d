/*
 * Parses one event JSON object into typed fields chosen by its 'type'. Content events become a
 * MessageContent subclass picked from the content type, and rich content is parsed only when the
 * branding config enables it. Chat state events set chatState, and accept status events set
 * acceptStatus with its sequence numbers. Fields that do not apply to the event's type stay null,
 * and a null event leaves every field null.
 */
package app.conversation;

import android.webkit.URLUtil;

import com.evdedex.api.exception.BadMessageException;

import chat.ChatState;
import app.messaging.controller.Branding2;
import app.logging.Logger;
import messages.FileMessage;
import messages.FormInvitationMessage;
import messages.FormSubmissionMessage;
import messages.MessageContent;
import messages.RichContentMessage;
import messages.TextMessage;
import messages.UrlMessage;
import model.AcceptStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import json.JsonArrayWrapper;
import json.JsonObject;

public class Event {

    public EventType type;
    public String contentType;
    public MessageContent content;
    public AcceptStatus acceptStatus;
    public int[] sequenceList;
    public ChatState chatState;
    public String quickReplies;

    public Event(JsonObject event) throws JSONException, BadMessageException {
        // A null event returns early after a warning, so callers must handle an instance whose
        // fields are all null.
        if (event == null) {
            Logger.INSTANCE.warning("Event", "No EVENT content!");
            return;
        }

        // An unknown type string throws IllegalArgumentException from valueOf, outside any catch
        // here.
        type = EventType.valueOf(event.getString("type"));

        switch (type) {
            case RichContentEvent:
                // When the flag is off, content and quickReplies stay null for this event.
                if(Branding2.getInstance().getConfig().isRichContentEnabled()) {
                    Logger.INSTANCE.debug("Event", "Event: parsing RichContentEvent");
                    content = new RichContentMessage(event.optString("content"));
                    parseQuickReplies(event);
                } else {
                    Logger.INSTANCE.debug("Event", "Event: got RichContentEvent but was not parsed since the feature is disabled in branding");
                }
                break;
            case ContentEvent:
                contentType = event.optString("contentType");
                // fromText throws IllegalArgumentException for a null or unknown content type.
                // Known types without a branch below, such as text/html or application/json, get
                // the 'not supported' placeholder instead.
                ContentType messageContentType = ContentType.fromText(contentType);
                if (messageContentType.isHostedFile()) { // This is a file message
                    JsonObject fileContent = event.optJsonObject("message");
                    // A missing message object leaves content null, and the forms branches below
                    // behave the same way.
                    if (fileContent != null) {
                        Logger.INSTANCE.debug("Event", "Event: parsing file message");
                        content = new FileMessage(fileContent);
                    }

                } else if (messageContentType.isTextPlain()) { // This is simple text message or URL message in need of extracting
                    String text = event.optString("message");
                    // If any word is a valid URL, the text becomes a UrlMessage that keeps the
                    // full text and the first URL found; with no URL it stays a TextMessage.
                    String[] results = splitUrls(text);
                    if (results.length <= 0) {// It's a simple text message
                        content = new TextMessage(event.optString("message"));
                    } else {
                        Logger.INSTANCE.debug("Event", "Event: parsing url message");
                        content = new UrlMessage(text, results[0]);
                    }
                } else if (messageContentType.isFormsSecureInvitation()) { // This is a forms invitation message
                    JsonObject formInvitationContent = event.optJsonObject("message");
                    if (formInvitationContent != null) {
                        Logger.INSTANCE.debug("Event", "Event: parsing form invitation message");
                        content = new FormInvitationMessage(formInvitationContent);
                    }
                } else if (messageContentType.isFormsSecureSubmission()) {
                    JsonObject formSubmissionContent = event.optJsonObject("message");
                    if (formSubmissionContent != null) {
                        Logger.INSTANCE.debug("Event", "Event: parsing form Submission message");
                        content = new FormSubmissionMessage(formSubmissionContent);
                    }
                } else {
                    Logger.INSTANCE.warning("Event", "Event: received an unsupported message type");
                    content = new TextMessage("Message Type Not supported");
                }

                // Quick replies are read for every content type, including the placeholder case.
                parseQuickReplies(event);

                break;

            case ChatStateEvent:
                // An absent chatState defaults to GONE; an unrecognised value throws from valueOf.
                chatState = ChatState.valueOf(event.optString("chatState", "GONE"));
                break;

            case AcceptStatusEvent:
                String status = event.optString("status");
                // Re-throwing as BadMessageException keeps the status text in the message, and the
                // constructor declares this exception to callers.
                try {
                    acceptStatus = AcceptStatus.valueOf(status);
                } catch (IllegalArgumentException e) {
                    throw new BadMessageException("Bad Accept Status: " + status);
                }

                JsonArrayWrapper list = event.optJsonArray("sequenceList");
                // A missing list gives an empty int array, not null.
                if (list == null) {
                    list = new JsonArrayWrapper();
                }
                sequenceList = new int[list.length()];
                for (int i = 0; i < list.length(); ++i) {
                    sequenceList[i] = list.getInt(i);
                }
                break;

            default:
                break;
        }
    }

    // Removes hidden zero width characters before checking the words for URLs
    private String[] splitUrls(final String text) {
        // Removing the zero-width characters lets a word that contains one still pass
        // URLUtil.isValidUrl. Newlines are removed rather than turned into spaces, so words on
        // either side of a line break join: 'a' plus newline plus 'b' is tested as 'ab'.
        final String cleanedText = text.replaceAll("\u200B", "") // ZERO_WIDTH_SPACE zero width
                // space: cannot break inside this character
                .replaceAll("\u200C", "") // ZERO_WIDTH_NON-JOINER zero width non-joiner: break
                // opportunities may exist before &
                // after this character
                .replaceAll("\u200D", "") // ZERO_WIDTH_JOINER zero width joiner: cannot break
                // inside, ligation is requested
                .replaceAll("\uFEFF", "") // ZERO_WIDTH_NO-BREAK_SPACE zero width no-breaking space:
                // OBSOLETE use 2060 for word joiner
                .trim()
                .replaceAll("\n", "");

        final List<String> urls = new ArrayList<>();
        // Splits on runs of whitespace; an empty text yields one empty word, which isValidUrl
        // rejects, so the result is empty.
        final String[] splitResults = cleanedText.split("\\s+");

        for (int i = 0; i < splitResults.length; i++) {
            if (URLUtil.isValidUrl(splitResults[i])) {
                urls.add(splitResults[i]);
            }
        }

        // URLs keep their order in the text, so index 0 is the first one.
        return urls.toArray(new String[urls.size()]);
    }

    private void parseQuickReplies(final JsonObject event) {
        // The quickReplies object is kept as its JSON string; a missing object leaves the field
        // null.
        final JsonObject quickReplyContent = event.optJsonObject("quickReplies");
        if (quickReplyContent != null) {
            quickReplies = quickReplyContent.toString();
        }
    }

    public enum EventType {
        AcceptStatusEvent, ChatStateEvent, ContentEvent, RichContentEvent
    }
}
