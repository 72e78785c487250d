/*
 * Maps the MIME-style content type strings of messages to enum constants and back, with helpers
 * that identify the kinds Event handles specially.
 */
package app.conversation;

public enum ContentType {
    text_html("text/html"),
    text_plain("text/plain"),
    text_structured_content("text/structured-content"),
    hosted_file("hosted/file"),
    application_json("application/json"),
    forms_secure_invitation("forms/secure-invitation"),
    forms_secure_submission("forms/secure-submission");

    // 'text' is used to convert the single enum values back to their string representation.
    private String text;

    ContentType(final String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Matching is case-insensitive against the stored text, so 'TEXT/PLAIN' yields text_plain; a
     * null or unknown string throws IllegalArgumentException rather than returning null.
     */
    public static ContentType fromText(final String text) throws IllegalArgumentException{

        if (text != null) {
            for (final ContentType contentType : values()) {
                if (text.equalsIgnoreCase(contentType.text)) {
                    return contentType;
                }
            }
        }
        throw new IllegalArgumentException("No constant with text " + text + " found");
    }

    /**
     * Identity comparison is enough because each enum constant is a singleton.
     */
    public boolean isHostedFile()
    {
        return this == hosted_file;
    }

    public boolean isFormsSecureInvitation()
    {
        return this == forms_secure_invitation;
    }

    public boolean isFormsSecureSubmission()
    {
        return this == forms_secure_submission;
    }

    public boolean isTextPlain() {
        return (this == text_plain);
    }
}
